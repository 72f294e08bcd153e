/*
 * Status callback for dialogs; SUCCESS and FAIL mark confirm and cancel.
 */
package im.whale.isd.common.widget.dialog;

public interface RetCallback {

    int SUCCESS = 0;
    int FAIL = -1;

    void callback(int status);
}
