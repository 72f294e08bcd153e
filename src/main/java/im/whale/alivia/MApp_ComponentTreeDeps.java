/*
 * Empty class with no members, marking MApp's Hilt component tree.
 */
package im.whale.alivia;

public final class MApp_ComponentTreeDeps {
}
