package model

/** One memo row: its value, its name, when it was saved and the tab (group) it belongs to. */
data class MemoProperty(var value: String?, var name: String?, var date: String?, var category: String?)
