package inputs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list of rows with two inputs each; a tap on a row whose input has focus goes to the list. */
interface InputAdapter {
    fun onInputRowClicked(holder: InputViewHolder)
}

/** A row with two inputs. */
class InputViewHolder(view: View, @JvmField val firstInput: View, @JvmField val secondInput: View) : RecyclerView.ViewHolder(view)
