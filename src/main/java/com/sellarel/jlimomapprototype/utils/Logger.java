/*
 * Writes log messages to the Android log and, when configuration allows, also appends timestamped
 * lines to a file under the app's files directory. print builds the tag and logs the message. It
 * then either writes the line through getFile or, when file logging is off, closes the current
 * file. getFile opens the shared static LogFile lazily and replaces it once it is more than 15
 * minutes old, so each file holds at most a quarter hour of output.
 */
package com.sellarel.jlimomapprototype.utils;

import android.util.Log;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

  public static String TAG = Logger.class.getName();

  /**
   * File names have minute resolution; rotating every 15 minutes keeps successive names distinct.
   */
  private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
  private static final SimpleDateFormat logTimeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
  /**
   * Shared by all callers and reset to null after a write failure, so the next message opens a
   * file again.
   */
  private static LogFile logFile = null;

  private Logger() {
  }

  public static void print(String clazz, String msg) {
    if (Config.ENABLE_LOGS) {
      StringBuilder sb = new StringBuilder();
      if (clazz != null) {
        sb.append(clazz);
      } else {
        sb.append(TAG);
      }
      Log.i(sb.toString(), msg);

      if (Config.WRITE_LOG_TO_FILE) {
        // Only the last dotted segment goes into the file, so "a.b.Foo" becomes "Foo"; a tag made
        // only of dots splits to an empty array and yields "NO_TAG".
        String[] tagNames = sb.toString().split("\\.");
        String tag = tagNames != null && tagNames.length > 0
            ? tagNames[tagNames.length - 1] : "NO_TAG";
        try {
          LogFile logFile = getFile();
          if (logFile != null && logFile.file != null) {
            String timestamp = logTimeFormat.format(new Date());
            String line = "[" + timestamp + "] " + tag + " : " + msg + "\n";
            logFile.file.write(line.getBytes("UTF-8"));
            // Flushing after every line keeps what was written on disk if the process dies.
            logFile.file.flush();
          }
        } catch (Exception ex) {
          Log.i(TAG, "write to file exception " + ex.getMessage());
          synchronized (Logger.class) {
            // The local variable is out of scope here, so this clears the static field and makes
            // getFile open a new file on the next message.
            logFile = null;
          }
        }
      } else {
        // When file logging is switched off at runtime, the open stream is released instead of
        // being held until the next rotation.
        if (logFile != null && logFile.file != null) {
          try {
            synchronized (Logger.class) {
              logFile.file.close();
              logFile = null;
            }
          } catch (Exception e) {
          }
        }
      }
    }
  }

  public static void print(String msg) {
    print(null, msg);
  }

  private static LogFile getFile() throws Exception {
    // Without an application context there is no files directory, so file logging is skipped
    // silently.
    if (JLimoMapPrototype.getContext() == null) {
      return null;
    }

    if (logFile == null) {
      synchronized (Logger.class) {
        if (logFile == null) {
          File dir = new File(JLimoMapPrototype.getContext().getFilesDir(), "log");
          if (!dir.exists()) {
            // The directory is created only on first open; the rotation branch relies on it
            // already existing.
            dir.mkdir();
          }

          String dateTime = fileNameFormat.format(new Date());
          File file = new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + dateTime + ".log");
          logFile = new LogFile(new FileOutputStream(file));
        }
      }
    } else {
      synchronized (Logger.class) {
        // Gives the age of the current file, and 1000 * 60 * 15 = 900000 ms, so a file opened at
        // 10:00 is replaced on the first message after 10:15.
        long firstCreateTime = System.currentTimeMillis() - logFile.createTimeMs;
        if (firstCreateTime > 1000 * 60 * 15 || logFile.file == null) {
          if (logFile.file != null) {
            logFile.file.close();
          }

          String dateTime = fileNameFormat.format(new Date());
          File file = new File(JLimoMapPrototype.getContext().getFilesDir(), "log/" + dateTime + ".log");
          logFile = new LogFile(new FileOutputStream(file));
        }
      }
    }

    return logFile;
  }

  static class LogFile {

    final long createTimeMs = System.currentTimeMillis();
    final FileOutputStream file;

    public LogFile(FileOutputStream file) {
      this.file = file;
    }
  }
}
