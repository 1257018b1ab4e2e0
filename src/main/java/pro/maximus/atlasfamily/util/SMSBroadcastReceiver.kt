/*
 * Handles SMS Retriever broadcasts: on success it takes the first run of four digits from the
 * message and passes it to a registered listener, and on timeout it notifies that listener. A
 * listener has to be registered with initOTPListener before a broadcast arrives, otherwise results
 * are dropped. Exceptions thrown while reading the extras are printed and swallowed.
 */
package pro.maximus.atlasfamily.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

class SMSBroadcastReceiver : BroadcastReceiver() {

    /**
     * Holds a single listener; a later init call replaces the earlier one.
     */
    private var otpReceiver: OTPReceiveListener? = null

    fun initOTPListener(receiver: OTPReceiveListener) {
        this.otpReceiver = receiver
    }
    override fun onReceive(context: Context, intent: Intent) {
        try {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                if (extras != null) {
                    // A missing or wrongly typed status makes this cast throw, which the outer
                    // catch swallows.
                    val status: Status = extras.get(SmsRetriever.EXTRA_STATUS) as Status
                    when (status.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            // Get SMS message contents
                            val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                            // Extract one-time code from the message
                            message.let {
                                // Matches any four consecutive digits, so "Code 123456" yields
                                // "1234".
                                val pattern = Pattern.compile("\\d{4}")
                                val matcher = pattern.matcher(message)
                                if (matcher.find()) {
                                    val otpNumber = matcher.group(0)
                                    if (otpReceiver != null && otpNumber != null) {
                                        otpReceiver?.onOTPReceived(otpNumber)
                                    }
                                }
                            }
                        }
                        // Status codes other than success and timeout are ignored.
                        CommonStatusCodes.TIMEOUT -> {
                            // Waiting for SMS timed out
                            otpReceiver?.let {
                                otpReceiver?.onOTPTimeOut()
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Callback through which the receiver reports a code or a timeout.
     */
    interface OTPReceiveListener {

        fun onOTPReceived(otp: String)

        fun onOTPTimeOut()
    }
}
