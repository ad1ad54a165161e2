package model

/** One calculation: its result, the formula that gave it and when (epoch milliseconds as text). */
data class CalcItem(var result: String?, var formula: String?, var lastUpdate: String?)
