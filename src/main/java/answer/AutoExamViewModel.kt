package answer

import android.content.Context
import android.widget.Toast

/** onDeleted callback of the history delete (agreement.ViewActionHandler): tells the user it is done. */
class AutoExamViewModel(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
    }
}
