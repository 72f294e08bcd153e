/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package im.whale.alivia.common.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
