package inputs

import android.view.View

/** A list of rows with two inputs each; a tap on a row whose input has focus goes to the list. */
interface InputAdapter {
    fun onInputRowClicked(holder: InputViewHolder)
}

/** A row with two inputs. */
interface InputViewHolder {
    val firstInput: View
    val secondInput: View
}
