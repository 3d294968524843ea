package az.sanalpult.agent.databinding

import android.widget.Button
import android.widget.ScrollView
import az.sanalpult.agent.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivityMainBindingTest {
    @Test
    fun bindNamesTheFirstMissingView() {
        val context = RuntimeEnvironment.getApplication()
        val root = ScrollView(context)
        root.addView(Button(context).apply { id = R.id.accessibilityButton })
        val error = assertThrows(NullPointerException::class.java) { ActivityMainBinding.bind(root) }
        assertEquals("Missing required view with ID: az.sanalpult.agent:id/accessibilityStatus", error.message)
    }
}
