/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.util.Log;

import logging.LogChannel;

public class DiagnosticsLogger extends Component {
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel notice = new LogChannel(Log.INFO);
    public final LogChannel warning = new LogChannel(Log.WARN);
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel internalError = new LogChannel(Log.ERROR);
    /** The session code's name for the verbose channel. */
    public final LogChannel Z = verbose;

    public DiagnosticsLogger(AppMeasurementImpl owner) {
        super(owner);
    }

    public static SafeAppId wrapAppId(String appId) {
        return new SafeAppId(appId);
    }

    /** The channels under the names the upload and background code uses. */
    public final LogChannel backgroundLog = verbose;
    public final LogChannel timestampLog = verbose;
    public final LogChannel debugLog = debug;
    public final LogChannel warningLog = warning;
    public final LogChannel initLog = error;
}
