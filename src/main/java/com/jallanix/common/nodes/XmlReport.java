/*
 * Collects parsing messages at warning, error or fatal level in a queue, then on report() sorts
 * them, keeps those at or above the report level, and joins them into one text that is printed to
 * standard error. report() drains the queue, so each message is reported once and a later call
 * starts from empty. dialog() only shows the text built by the last report(), so report() has to
 * run first. The level starts at error, so warnings are left out unless it is lowered.
 */
package com.jallanix.common.nodes;

import com.jallanix.common.dialogs.TextAreaDialog;
import com.jallanix.common.framework.GenApp;
import com.jallanix.common.types.ZObject;
import com.jallanix.types.XList;

import java.util.Arrays;

import org.xml.sax.Locator;

/**
 * <p>Collection of XmlMessage instances used to store, 
 * sort and display parsing messages.</p>
 */
public class 
XmlReport 
extends ZObject implements IReport
{
    /* message levels: 0 = warning, 1 = error, 2 = fatal */
    private int reportLevel = XmlMessage.error;

    /**
     * Queue of XmlMessage objects: appended at the tail, drained from the head by sorting and
     * reporting.
     */
    private XList messageList = new XList();
    private String messageReport = "";

    private 
    XmlReport ()
    {
	/* empty */
    }
     
    public static XmlReport
    createReport()
    {
	return new XmlReport(); 
    }

    public int
    getReportLevel ()
    {
	return reportLevel;
    }

    public synchronized void
    setReportLevel (int level)
    {
	reportLevel = level;
    }

    private int
    getMessageCount()
    {
        return messageList.getCount();
    }

    private void
    addMessage(XmlMessage message)
    {
        messageList.addTail(message);
    }

    private XmlMessage
    removeMessage()
    {
        return (XmlMessage) messageList.removeHead();
    }

    public String
    getMessageReport()
    {
        return messageReport;
    }

    private void
    setMessageReport(String report)
    {
        messageReport = report;
    }

    private void
    addMessageReport(String report)
    {
        messageReport += report;
        // Each kept message ends with its own line end, so the dialog and standard error show one
        // message per line.
        messageReport += eol;
    }

    /**
     * Synchronized on the same object as report(), so no message is added while the queue is being
     * drained and rebuilt.
     */
    private synchronized void
    addMessage(int level, Locator locator, String text)
    {
        addMessage(XmlMessage.createMessage(level, locator, text));
    }

    public void
    warning(Locator locator, String text)
    {
	addMessage(XmlMessage.warning, locator, text);
    }

    public void
    error(Locator locator, String text)
    {
	addMessage(XmlMessage.error, locator, text);
    }

    public void
    fatal(Locator locator, String text)
    {
	addMessage(XmlMessage.fatal, locator, text);
    }

    private void
    sortMessageList()
    {
        // Drains every message into an array, sorts it by XmlMessage's own ordering, and appends
        // the messages back in that order. For example, three queued messages fill a three-slot
        // array and return as three sorted entries.
        int messages = getMessageCount();
        XmlMessage[] array = new XmlMessage[messages];
        for (int i = 0; i < messages; i++) {
            array[i] = removeMessage();
        }
        Arrays.sort(array);
        for (int i = 0; i < messages; i++) {
            addMessage(array[i]);
        }
    }

    private void
    reportMessageList()
    {
        // The count is read once before the loop because each removeMessage() shrinks the list.
        int messages = getMessageCount();
        for (int i = 0; i < messages; i++) {
            reportMessage(removeMessage());
        }
    }

    private void
    reportMessage(XmlMessage message)
    {
        // With the default error level, a warning is dropped and errors and fatals are kept;
        // dropped messages are not put back.
        if (message.getMessageLevel() >= getReportLevel()) {
            addMessageReport(message.toString());
        }
    }

    public synchronized void
    report()
    {
        // Cleared first so the text holds only the messages drained by this call.
        setMessageReport("");

	if (getMessageCount() > 0) {
            sortMessageList();
            reportMessageList();
        }

        System.err.print(getMessageReport());
    }

    public synchronized void
    dialog(GenApp frame)
    {
	// No dialog is opened when the last report kept nothing.
	if (getMessageReport().length() > 0) {

	    try {
		TextAreaDialog dialog = new TextAreaDialog(frame);
		dialog.setTitle(frame.getAppName() + " Parsing Messages");
		dialog.getBuffer().append(getMessageReport());
                dialog.doModal();
	    }
	    catch (UnsupportedOperationException unused) {
		;
	    }
	}
    }

}
