/*
 * Shows a three-line feedback box limited to 200 characters. On OK, the trimmed text goes to
 * sendFeedback. Empty text reopens a new FeedbackDialog and shows a prompt toast. Any other text
 * starts a background thread that POSTs it as JSON to a URL from string resources and logs the
 * HTTP status. The thanks toast appears at once, whatever the network result. editText is lateinit
 * and assigned in onCreateDialog, so onStart depends on that call having run first.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment

import app.calc.util.CalcUtils

import com.janeproject.calcandmemo.R

import org.json.JSONObject

import java.net.URL

import javax.net.ssl.HttpsURLConnection

import kotlin.concurrent.thread

class FeedbackDialog : DialogFragment() {
    private lateinit var editText: AppCompatEditText

    /**
     * This runs on the main thread from the OK click, which is why the toast at the end can be
     * shown directly.
     */
    private fun sendFeedback(feedback: String) {
        val message: String?
        if (TextUtils.isEmpty(feedback)) {
            // The new instance uses this fragment's tag; the current dialog closes by the positive
            // button's normal handling.
            FeedbackDialog().show(parentFragmentManager, tag)
            message = getString(R.string.input_feedback)
        } else {
            // This stays null if getString throws, and then no toast is shown.
            var thanks_msg: String? = null
            try {
                thanks_msg = getString(R.string.thx_feedback)
                val feedbackUrl = getString(R.string.feedback_url)

                // The thread starts immediately and is never joined, so sendFeedback returns
                // before the request finishes.
                thread {
                    // Code to run in background
                    try {
                        // Read before the thread starts: by now the fragment may be detached.
                        val url = URL(feedbackUrl)
                        // A URL that isn't HTTPS fails this cast, and the inner catch handles it
                        // like any other network error.
                        val con = url.openConnection() as HttpsURLConnection
                        con.requestMethod = "POST"
                        con.setRequestProperty("Content-Type", "application/json")
                        // Redirects are not followed, so a 3xx status is what gets logged.
                        con.instanceFollowRedirects = false
                        con.doOutput = true
                        con.doInput = true
                        // Timeouts are in milliseconds: 10 s to read and 20 s to connect.
                        con.readTimeout = 10000
                        con.connectTimeout = 20000
                        // actual body
                        con.outputStream.use { os ->
                            val input = JSONObject().put("message", "(VER 15.0) $feedback").toString()
                            // Kotlin's toByteArray encodes as UTF-8, which matches the JSON
                            // content type.
                            os.write(input.toByteArray())
                            os.flush()
                        }
                        con.connect()
                        // Reading responseCode waits for the server's reply, so the request has
                        // completed once this line runs.
                        Log.d("http status ->", con.responseCode.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch(e:Exception) {
                e.printStackTrace()
            }
            message = thanks_msg
        }
        if (message != null) {
            CalcUtils().showToast(requireContext(), message, Toast.LENGTH_LONG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        /** 다이얼로그 생성시 편집창을 생성합니다. */
        editText = AppCompatEditText(requireContext())
        // The text box is three lines tall, and Gravity.TOP puts the text and hint at the top of
        // that area.
        editText.setLines(3)
        editText.setBackgroundResource(R.drawable.text_boarder_line)
        editText.hint = context?.getString(R.string.input_feedback)
        editText.gravity = Gravity.TOP
        // 최대 200자까지만 허용되도록 설정.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))

        /** 피드백 다이얼로그를 제작합니다.*/
        val feedbackDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.plz_send_feedback))
            .setPositiveButton(R.string.OK) { dialog, which ->
                sendFeedback(editText.text.toString().trim())
            }
            .setNegativeButton(R.string.Cancel) { dialog, which ->
                dismiss()
            }
            .setView(editText)
                .create()
        return feedbackDialog
    }

    override fun onStart() {
        super.onStart()

        // 편집박스 여백 설정입니다.
        var lp = editText.layoutParams as ViewGroup.MarginLayoutParams
        // The margins and padding are raw pixels, not dp.
        lp.setMargins(32, 32, 32, 32)
        editText.setPadding(5, 5, 5, 5)

        // 다른 곳에 포커스를 주면 다이얼로그가 닫히지 않도록 설정합니다.
        setCancelable(false)
    }
}
