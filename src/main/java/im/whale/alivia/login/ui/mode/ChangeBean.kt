package im.whale.alivia.login.ui.mode

/**
 * @describe 切换对象
 */
data class ChangeBean(val isSelected: Boolean, val name: String)
