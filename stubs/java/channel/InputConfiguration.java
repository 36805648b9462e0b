/* Stand-in for the UI engine's text input configuration: its autofill info and child fields. */
package channel;

import autofill.AutofillInfo;

public class InputConfiguration {
    public final AutofillInfo autofillInfo;
    public final InputConfiguration[] fields;

    public InputConfiguration(AutofillInfo autofillInfo, InputConfiguration[] fields) {
        this.autofillInfo = autofillInfo;
        this.fields = fields;
    }
}
