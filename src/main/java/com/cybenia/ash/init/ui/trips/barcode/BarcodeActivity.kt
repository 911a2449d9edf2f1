/*
 * Shows one barcode value twice: drawn in a barcode font loaded from assets, and as plain text.
 * Callers build the launch intent with createIntent, which stores the value under
 * EXTRA_BARCODE_KEY, and onResume reads it back each time the activity returns to the front.
 */
package com.cybenia.ash.init.ui.trips.barcode

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cybenia.ash.init.Constants
import com.cybenia.ash.init.R

class BarcodeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode)
    }

    override fun onResume() {
        super.onResume()
        val barcode = intent.getStringExtra(EXTRA_BARCODE_KEY)
        val typeface = Typeface.createFromAsset(assets, Constants.FONT_BARCODE_FILE)
        findViewById<TextView>(R.id.barcode).typeface = typeface
        // The barcode-font view gets the value wrapped in asterisks, while the text view below
        // shows it bare.
        findViewById<TextView>(R.id.barcode).text = "*$barcode*"
        findViewById<TextView>(R.id.barcode_text).text = barcode
    }

    companion object {
        const val EXTRA_BARCODE_KEY = "com.cybenia.ash.init.ui.trips.barcode.key"

        fun createIntent(context: Context, barcodeText: String): Intent {
            val intent = Intent(context, BarcodeActivity::class.java)
            intent.putExtra(EXTRA_BARCODE_KEY, barcodeText)
            return intent
        }
    }
}
