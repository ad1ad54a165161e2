/*
 * Provides stateless helpers for the calculator screens: number formatting, rounding, saving and
 * restoring the shared CalcState, and small Android chores such as toasts, snackbars, the
 * clipboard, the theme and intents. Display formatting runs formatSignedNumber → formatNumber,
 * which either uses NumberFormat with the locale from getLocale or uses formatWithGrouping; both
 * paths read CalcState.numberFormat(). saveCalcState and restoreCalcState work as a pair over the
 * "calc" preferences file and the undo table. The class holds no mutable state of its own, so any
 * instance behaves the same.
 */
package app.calc.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.snackbar.Snackbar
import com.janeproject.calcandmemo.R
import app.db.UndoDao
import app.dialogs.SettingsDialogFragment
import model.CalcItem
import calculator.Calculator
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Locale

class CalcUtils {

    val defaultTag         = "DEFAULT"
    val historyTag         = "HISTORY"
    val undoTag            = "UNDO_BK"

    /**
     * Caps the fraction digits both in NumberFormat output and in the manual grouping path.
     */
    private val decimalDigits = 10

    // get timeStamp
    fun getCurrentTimeStamp(): String    { return java.util.Date().time.toString() }
    /**
     * Expects epoch milliseconds as text, as produced by getCurrentTimeStamp, and renders them in
     * the device's date-time style. Null, empty or unparsable input yields an empty string rather
     * than an exception.
     */
    private fun formatTimestamp(timeStamp :String?) :String {
        val format = DateFormat.getDateTimeInstance()
        val retValue =
            if(TextUtils.isEmpty(timeStamp)) { ""
            } else {
                try {
                    format?.format(timeStamp?.toLong()) ?: ""
                } catch(_: Exception){
                    ""
                }
            }
        return retValue
    }

    private fun formatNumber(numStr: String): String {
        val number = numStr.toDouble()
        val nf = NumberFormat.getInstance(getLocale()?: Locale.getDefault())
        var ret = ""
        nf.maximumFractionDigits = decimalDigits

        if(getLocale() != null) {
            ret = nf.format(number)
        } else if(CalcState.numberFormat() == 2) {
            ret = formatWithGrouping(numStr)
        } else {
            ret = "0"
        }
        return ret
    }

    /**
     * Maps the numberFormat setting to a locale. Code 0 follows the device, and code 2 returns
     * null so that formatNumber switches to formatWithGrouping.
     */
    fun getLocale() : Locale?{
        return when(CalcState.numberFormat()) {
            1 -> Locale.JAPAN
            2 -> null
            3 -> Locale.GERMAN
            4 -> Locale.FRANCE
            5 -> Locale("en", "in")
            6 -> Locale("de", "ch")
            0 -> Locale.getDefault()
            else -> null
        }
    }

    // app 설정 화면 이동(내부에서만 호출하므로 public 불필요)
    private fun openAppSettings(context: Context, dialog: DialogInterface, which :Int) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The "package" URI
        // points the details screen at this app.
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data   = Uri.fromParts("package", context.getPackageName(), null)
            flags  = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    // share Intent
    fun shareText(context: Context, msg :String) {
        // Opens the system chooser so the user picks which app receives the plain text.
        ShareCompat.IntentBuilder(context)
            .setText(msg)
            .setType("text/plain")
            .startChooser()
    }

    // show snack bar common
    fun showSnackbar(view: View, strRes :String, duration: Int) {
        makeSnackbar(view, strRes, duration).show()
    }
    /**
     * Shows a toast tinted with the same colours as makeSnackbar, so both kinds of message look
     * alike.
     */
    fun showToast(context: Context, msg :String, duration: Int) {
        val toast = Toast.makeText(context, msg, duration)

        // Toast view styling is only applied below API 30
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            toast.view?.let { view ->
                view.background?.let { bg ->
                    val blendMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // BlendModeColorFilter exists only from API 29, so older devices use the
                        // PorterDuff equivalent with the same SRC_IN tint.
                        BlendModeColorFilter(ContextCompat.getColor(context, R.color.Snackbar_BackGround), BlendMode.SRC_IN)
                    } else {
                        PorterDuffColorFilter(ContextCompat.getColor(context, R.color.Snackbar_BackGround), PorterDuff.Mode.SRC_IN)
                    }
                    bg.setColorFilter(blendMode)
                }
                val textView = view.findViewById<TextView>(android.R.id.message)
                textView?.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.Snackbar_text))
                    setShadowLayer(0f, 0f, 0f, 0)
                    gravity = Gravity.CENTER
                }
            }
        }
        toast.show()
    }

    fun openUrlResource(context: Context, urlParam: Int){
        val url = context.getString(urlParam)
        openUrl(context, url)
    }
    /**
     * If no installed app can view the URL, startActivity throws ActivityNotFoundException, and
     * this method does not catch it.
     */
    fun openUrl(context: Context, url :String){
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // save current state
    fun saveCalcState(context: Context) {

        // save all records and inputNum , and useing prefs
        val pref = context.getSharedPreferences("calc", Context.MODE_PRIVATE)
        // Stores the operator by enum name; restoreCalcState turns it back with valueOf, so the
        // two must use the same Operator names.
        val editor = pref.edit()
        editor.putString("calc_num",   CalcState.currentNumber)
        editor.putString("calc_input_num",   CalcState.inputBuffer)
        editor.putString("calc_mode",  CalcState.operator.name)
        editor.putString("calc_formula",  CalcState.expression)
        editor.commit()
        editor.apply()

        // The table is dropped and recreated so that it holds exactly the current undo stack, with
        // no rows left from an earlier save.
        val dao = UndoDao()
        // drop and create new
        dao.dropTable()
        dao.createTable()
        // insert
        val items = arrayListOf<CalcItem>()
        items.addAll(CalcState.undoStack)
        dao.insertAll(items)
    }

    // make snackbar
    fun makeSnackbar(view: View, strRes: String, duration: Int) :Snackbar {
        // Applies the app's background, text and action colours. It also allows up to three lines
        // of text, so longer messages stay readable.
        val snackbar = Snackbar.make(view, strRes, duration)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.Snackbar_BackGround))
        snackbar.view.findViewById<TextView>(R.id.snackbar_text)?.apply {
            maxLines = 3
            setTextColor(ContextCompat.getColor(this.context, R.color.Snackbar_text))
        }
        snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.common_color))
        return snackbar
    }

    // Theme for night mode
    fun applyTheme(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Also keeps the chosen mode in CalcState. Any stored value other than "1" or "2",
        // including the default "0", follows the system.
        CalcState.themeMode = prefs.getString("sett_theme_mode", "0") ?: "0"
        AppCompatDelegate.setDefaultNightMode(
            when (CalcState.themeMode) {
                "1" -> AppCompatDelegate.MODE_NIGHT_NO    // light
                "2" -> AppCompatDelegate.MODE_NIGHT_YES   // dark
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    // copy clipBoard
    fun copyToClipboard(context: Context?, copyWord: CharSequence) {
        // A null context is ignored silently. The "calmemo" label is only the clip's description;
        // what is pasted is copyWord.
        if(context != null) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("calmemo", copyWord)
            clipboard.setPrimaryClip(clip)
        }
    }

    // build insert text
    fun buildInsertText(context :Context, formula :String?, timeStamp :String?) : String {
        // load formula and time flags
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val autoInsertFormula = pref.getBoolean("sett_auto_insert_formula", false)
        val autoInsertDate  = pref.getBoolean("sett_auto_insert_date",  false)

        // set formula
        val insertText = StringBuilder()
        if (!TextUtils.isEmpty(formula)) {
            if (autoInsertFormula) insertText.append(formula)
            // add \n depending formula and time
            if (autoInsertFormula && autoInsertDate) insertText.append("\n")
        }
        // set date
        if (autoInsertDate) {
            insertText.append(formatTimestamp(timeStamp))
        }
        return insertText.toString()
    }

    // format sign number
    fun formatSignedNumber(numberSrc: String) :String {
        var retValue = numberSrc
        if (!TextUtils.isEmpty(numberSrc)) {
            // Any Latin letter anywhere, as in error texts, makes the input pass through
            // unchanged.
            if (!Regex("[A-Za-z].*").containsMatchIn(numberSrc)) {  // Error check
                var front = ' '
                var number =  numberSrc
                if(numberSrc[0] == '+' || numberSrc[0] == '-') {
                    front = numberSrc[0]
                    number = numberSrc.substring(1)
                }
                number = formatNumber(number)

                if(front != ' ') {
                    number = front + number
                }
                retValue = number
            }
        }
        return retValue
    }

    // get text from clipboard
    fun readClipboard(context: Context) : String {
        // With no primary clip, the template turns the null into the literal text "null".
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip : ClipData? = cm.primaryClip
        val text = clip?.getItemAt(0)?.text
        return  "$text"
    }

    // 単手モードの利き手取得
    fun getOneHandMode(context: Context) : String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("sett_one_hand", context.getString(R.string.center))!!
    }

    // アクションバーの高さを返す
    fun getActionBarHeight(context: Context): Int {
        val tv = TypedValue()
        // Resolves the theme's action bar size to pixels. If the attribute is missing, the fixed
        // 56 is returned as is, without density scaling.
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        } else {
           56
        }
    }

    // キーボード隠しメソッド
    fun hideKeyboard(context: Context, v: View){
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly. The
        // window token ties the request to v's window.
        val manager =  context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(
            v.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    // 数値判定関連
    fun isDecimal(numStr: String): Boolean {
        // Only a whole decimal number matches: ".5", "5." and "1.5", but not "2.5kg".
        val regex = """^(\d*\.\d+|\d+\.\d*)$""".toRegex()
        return regex.containsMatchIn(numStr)
    }

    fun isNumeric(numStr: String): Boolean {
        // isDigitsOnly returns true for an empty string and accepts no sign, so "" counts as
        // numeric and "-5" does not.
        return (isDecimal(numStr) || TextUtils.isDigitsOnly(numStr))
    }

    // format number
    fun formatPlain(numBd : BigDecimal, maxChars :Int) : String {
        // Out-of-range results become fixed strings. Magnitudes above 10^12, compared on the
        // truncated value (which, unlike toLong, does not wrap past the Long range), become twelve
        // nines. Nonzero magnitudes below 1e-9 become 0.000000001. Both keep the sign.
        val whole = numBd.toBigInteger().toDouble()
        // The whole part is truncated toward zero before the comparison.
        if(whole > 1000000000000L || whole > 1e+12) {
            return "999999999999"
        } else if(numBd.toDouble() < 1e-09 && numBd.toDouble() > +0.0) {
            return "0.000000001"
        } else if(whole < -1000000000000L || whole < -1e+12) {
            return "-999999999999"
        } else if(numBd.toDouble() > -1e-09 && numBd.toDouble() < +0.0) {
            return "-0.000000001"
        }

        // Cuts the plain string to fit. For example, with maxChars 10, "3.14159265358979" (16
        // characters) becomes "3.14159265". A leading minus gets one extra character of room.
        var number = numBd.toPlainString()
        if(number[0] == '-' && number.length > maxChars + 2) {
            number = number.substring( 0, maxChars + 1)
        } else if(number.length > maxChars + 1) {
            number = number.substring(0, maxChars)
        }
        // Trailing zeros are stripped only after a decimal point, so "12.500" becomes "12.5" and
        // "12.000" becomes "12", while "1200" is left alone.
        if(number.indexOf('.') != -1 && number.lastIndexOf('0') == number.length - 1) {
            number = number.replace("""0*$""".toRegex(), "")
            number = number.replace("""\.$""".toRegex(), "")
        }
        return number
    }

    // round logic
    fun roundTo(res: BigDecimal, pointPos: String, roundMode :String) :BigDecimal {
        // UP rounds away from zero and DOWN truncates toward zero. For example, 2.345 at scale "2"
        // gives 2.35 for UP and HALF_UP and 2.34 for DOWN, and -2.341 with UP gives -2.35.
        var retVal = res
        val rMode = when(roundMode) {
            "1"  -> RoundingMode.UP           // 切り上げ
            "2"  -> RoundingMode.HALF_UP      // 四捨五入
            else -> RoundingMode.DOWN         // 切り捨て
        }

        // Only scales "0" to "3" round. Any other pointPos returns the value with its original
        // scale.
        when(pointPos) {
            "0" -> retVal = retVal.setScale(0, rMode)

            "1" -> retVal = retVal.setScale(1, rMode)
            "2" -> retVal = retVal.setScale(2, rMode)
            "3" -> retVal = retVal.setScale(3, rMode)
            else -> retVal = res
        }
        return retVal
    }

    /**
     * Groups digits in fours from the right. For example, "123456789" reversed and chunked gives
     * ",9876,5432,1", which reversed and trimmed gives "1,2345,6789". Four digits or fewer stay
     * ungrouped.
     */
    fun formatWithGrouping(numStr: String): String {
        var number  = numStr
        var decimal = ""
        if(isDecimal(number)) {
            // Kotlin's split takes "." literally here, not as a regex. isDecimal guarantees a dot,
            // so parts[1] exists. It may be empty, as for "5.".
            val parts = numStr.split(".")
            number = parts[0]
            // The fraction is cut to decimalDigits and its trailing zeros are removed. For
            // example, "12345.6780" becomes "1,2345.678" and "5." becomes "5".
            decimal = if(parts[1].length >= decimalDigits)  parts[1].substring(0, decimalDigits) else parts[1]
            decimal = decimal.replace("""0*$""".toRegex(), "")
        }

        if (number.length > 4) {
            var s = ""
            number.reversed().chunked(4).forEach {
                s += ",$it"
            }
            number = s.reversed().substring(0, s.length - 1)
        }
        if (!TextUtils.isEmpty(decimal)) number = "$number.$decimal"
        return number
    }

    // data permission settings dialog
    fun showDataAuthDialog(fragmentManager: androidx.fragment.app.FragmentManager, context: Context) {
        // Passes the message through the dialog's own argument key. Confirming it opens this app's
        // system details page through openAppSettings.
        val settingsDialog = SettingsDialogFragment()
        val args = Bundle()
        args.putString(settingsDialog.messageKey(), context.getString(R.string.data_enable_auth_msg))
        settingsDialog.arguments = args
        // open app settings on confirm
        settingsDialog.setOnConfirm { dialog, which -> openAppSettings(context, dialog, which) }
        // show dialog
        settingsDialog.show(fragmentManager, "setting_dialog")
    }

    // restore last state from shared prefs
    fun restoreCalcState(context :Context) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        // Restoring happens only when this setting is on, and it is on when unset.
        val remainLastCalcData = pref.getBoolean("sett_remain_last_calc_data", true)

        if (remainLastCalcData) {
            // restore inputNum, mode and formula from prefs, then records
            val pref = context.getSharedPreferences("calc", Context.MODE_PRIVATE)
            // Each missing key falls back to a starting value: "0" for the numbers, EQUAL for the
            // operator and empty for the expression.
            CalcState.currentNumber = pref.getString("calc_num", "0") ?: "0"
            CalcState.inputBuffer = pref.getString("calc_input_num", "0") ?: "0"
            // valueOf throws IllegalArgumentException if the stored name does not match an
            // Operator constant.
            CalcState.operator = Calculator.Operator.valueOf(pref.getString("calc_mode", "EQUAL")?: "EQUAL")
            CalcState.expression = pref.getString("calc_formula", "") ?: ""

            val dao = UndoDao()
            val items = dao.findHistory(null)
            // The stack is cleared first so that restoring twice does not duplicate entries.
            CalcState.undoStack.clear()
            CalcState.undoStack.addAll(items)
        }
    }
}
