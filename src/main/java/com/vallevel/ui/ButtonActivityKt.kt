/*
 * Shows a screen with one button that pops up a long toast reading test001 on each tap.
 */
package com.vallevel.ui

import android.os.Bundle
import android.os.PersistableBundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class ButtonActivityKt :AppCompatActivity() {
    /**
     * Android calls this overload only for activities declared with persistableMode; it adds
     * nothing to the superclass, and the layout is set up in the single-bundle onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tkui_activity_button);
        findViewById<Button>(R.id.buttonBottom).apply {
            setOnClickListener { showMessage("test001") }
        }
    }

    /**
     * Shows str for Toast.LENGTH_LONG, using this activity as the context.
     */
    fun showMessage(str:String){
        Toast.makeText(this, str, Toast.LENGTH_LONG).show()
    }
}
