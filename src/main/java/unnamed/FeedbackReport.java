package unnamed;

import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.FileAttachment;

import java.util.ArrayList;

/**
 * One feedback report as the form fills it (ReportInfoTask) and ReportSender sends it.
 */
public final class FeedbackReport {
    /**
     * Every field starts as null until the form or ReportInfoTask sets it; nothing here validates
     * them.
     */
    public String email;
    public String name;
    public String appVersion;
    public String appId;
    public String message;
    public ArrayList<Attachment> attachments;
    public FileAttachment logFile;
    public FileAttachment appLogFile;
    public String androidId;
    public FileAttachment deviceInfoFile;
}
