/*
 * Sends and receives files over an XMPP connection using Smack's file transfer manager. setup
 * starts one polling thread and registers a listener that accepts incoming requests, saves each
 * file under a folder chosen by its extension, and queues a task. The polling thread checks the
 * queue once a second, passes each finished file to LiveApplication.handleNewReceive with a type
 * code, and drops it from the queue. The listener and the poller share the tasks list and lock on
 * it. send uses the manager built in setup, so setup must run first.
 */
package com.solmeno.chat;

import com.solmeno.core.ALog;
import com.solmeno.util.FileUtil;
import com.cyrerex.travel.LiveApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.structure.Colleague;

public class FTM {

	/**
	 * Created and started only on the first setup call, so later calls reuse the same poller.
	 */
	private TaskThread thread;
	
	/**
	 * Incoming transfers not yet reported; the listener appends and TaskThread reads and removes,
	 * each holding this list's lock.
	 */
	private LinkedList<TaskObject> tasks = new LinkedList<FTM.TaskObject>();
	private FileTransferManager transferManager;
	public void setup(XMPPConnection conn) {
		if (thread == null) {
			thread = new TaskThread();
			thread.start();
		}
		
		// Each setup call builds a new manager and listener for the given connection, and send
		// uses the newest one.
		transferManager = new FileTransferManager(conn);
		transferManager.addFileTransferListener(new FileTransferListener() {
			@Override
			public void fileTransferRequest(final FileTransferRequest request) {
				// A requestor without '@' is only logged, and the request is neither accepted nor
				// rejected here.
				if (!request.getRequestor().contains("@")) {
					String message = String.format("don't handle file [%s]", request.getStreamID());
					ALog.i(message);
					return;
				}
				ALog.i("request.getRequestor():" + request.getRequestor());
				ALog.i("request.getStreamID():" + request.getStreamID());
				ALog.i("request.getFileName():" + request.getFileName());
				ALog.i("request.getDescription():" + request.getDescription());
				ALog.i("request.getFileSize():" + request.getFileSize());
				
				try {
					final File downloadedFile;
					// Keeps only the last path element of the sender's name, so "a/b/report.pdf"
					// becomes "report.pdf".
					String fileName = new File(request.getFileName()).getName();
					// Documents go to "files" under their own name, so a later file with the same
					// name maps to the same path; other files go to "receiver" with the current
					// milliseconds and '_' in front.
					if (isFileType(fileName)) {
						downloadedFile = FileUtil.getFileInDir("files", fileName);
					} else {
						downloadedFile = FileUtil.getFileInDir("receiver", System.currentTimeMillis() + "_" + fileName);
					}
					// The task is queued only after accept and recieveFile return, so the poller
					// only sees transfers that were started.
					IncomingFileTransfer transfer = request.accept();
					transfer.recieveFile(downloadedFile);
					synchronized (tasks) {
						tasks.add(new TaskObject(request, transfer, downloadedFile));
					}
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Matches the suffix case-insensitively and without a dot, so "photojpg" also counts as an
	 * image.
	 */
	private boolean isImageType(File file) {
		String name = file.getName();
		name = name.toLowerCase();
		return name.endsWith("jpg") || name.endsWith("png") || name.endsWith("gif") || name.endsWith("bmp");
	}
	
	/**
	 * Called with a bare name in the listener and an absolute path in runLoop; only the ending
	 * matters, so both give the same answer.
	 */
	private boolean isFileType(String filename) {
		filename = filename.toLowerCase();
		return filename.endsWith("doc") || filename.endsWith("docx") || filename.endsWith("txt") || filename.endsWith("pdf")
				|| filename.endsWith("ppt") || filename.endsWith("xls") || filename.endsWith("xlx") || filename.endsWith("apk") || filename.endsWith("xlsx");
	}  
	
	public void send(String userId, File file, String description) {
		ALog.i(String.format("try send file[%s] exist:[%s] length:[%d] [%s] to [%s]", file.getAbsolutePath(), file.exists() ? "yes" : "no", file.length(), description, userId));
		OutgoingFileTransfer transfer = transferManager.createOutgoingFileTransfer(userId);
		try {
			transfer.sendFile(file, description);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps the request for its requestor and name, the transfer for isDone, and the target file.
	 */
	class TaskObject {
		final FileTransferRequest request;
		final IncomingFileTransfer transfer;
		final File downloadedFile;
		public TaskObject(FileTransferRequest request, IncomingFileTransfer transfer, File downloadedFile) {
			this.request = request;
			this.transfer = transfer;
			this.downloadedFile = downloadedFile;
		}
	}
	
	/**
	 * Loops without end; an interrupt during sleep is printed and the loop goes on.
	 */
	private class TaskThread extends Thread {
		
		/**
		 * Finished tasks are gathered here and removed after the for-each, because removing while
		 * iterating would throw ConcurrentModificationException.
		 */
		private List<TaskObject> done = new ArrayList<FTM.TaskObject>();
		
		@Override
		public void run() {
			while(true) {
				runLoop();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		private void runLoop() {
			// Holding the lock for the whole pass blocks the listener from adding during
			// iteration; handleNewReceive also runs under it.
			synchronized (tasks) {
			for(TaskObject taskObject : tasks) {
				IncomingFileTransfer transfer = taskObject.transfer;
				// Unfinished transfers stay queued and are checked again on the next pass.
				if (transfer.isDone()) {
					String requestor = taskObject.request.getRequestor();
					String filename = taskObject.request.getFileName();
					// Drops the resource part, if there is one, to get the bare JID.
					int slash = requestor.indexOf('/');
					if (slash >= 0) {
						requestor = requestor.substring(0, slash);
					}
					// The lookup key is the bare JID, so "user@host/res" is looked up as
					// "user@host".
					Colleague from = LiveApplication.structure.u.get(requestor);
					
					String content = taskObject.downloadedFile.getAbsolutePath();
					// Type 3 sends the saved path, type 4 sends a notice naming the file and where
					// it was saved, and type 2 is used for images after a thumbnail is saved.
					int type = 3;
					if (isFileType(content)) {
						type = 4;
						content = "收到文件 ：" + filename + " 文件已存至 ： " + content;
					} else if (isImageType(taskObject.downloadedFile)) {
						type = 2;
						FileUtil.saveThumbnailImgToLocal(taskObject.downloadedFile);
					}
					LiveApplication.handleNewReceive(content, from, type);
					done.add(taskObject);
				}
			}
			// Clearing done makes each pass start with an empty list.
			if (done.size() > 0) {
				tasks.removeAll(done);
				done.clear();
			}
			}
		}
	}
}
