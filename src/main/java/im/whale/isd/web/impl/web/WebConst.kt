/*
 * Holds the engine names compared by createHolder and a default user agent.
 */
package im.whale.isd.web.impl.web

class WebConst {

    companion object {

        const val ENGINE_X5 = "x5"
        const val ENGINE_SYSTEM = "system"

        // UA
        const val DEFAULT_USER_AGENT = "whale_space_sight"
    }

}
