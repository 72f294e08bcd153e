package im.whale.alivia.idea.ui.api

// 更新大脑风暴响应
class IdeaNoteUpdateResp
