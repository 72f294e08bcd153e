/*
 * Runs shell commands by starting su or sh, writing each command line to its standard input
 * followed by exit, and waiting for the process with a timeout. Meanwhile two daemon threads drain
 * stdout and stderr into capped buffers. Every execCmd and execCmdAsync overload ends in the
 * four-argument execCmd, which returns a CommandResult with the exit code and trimmed output. The
 * asynchronous forms run it inside a task handed to TemporaryThreadManager and pass the result to
 * an optional Consumer. isRoot runs id through su and caches a positive answer.
 */
package com.tellalor.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 命令执行相关工具。
 */
public final class ShellUtils {

  private static final String LINE_SEP = System.getProperty("line.separator");
  /**
   * This is the shared cache for isRoot. Only 0 is ever written here, meaning root was confirmed;
   * any other value makes isRoot run the check again. The local variable of the same name in
   * execCmd shadows this field.
   */
  private static volatile int result = -1000;

  private ShellUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 手机是否root。
   *
   * @return 若是root过的返回true，反之返回false
   */
  public static boolean isRoot() {
    if (result == 0) {
      return true;
    }
    // Runs id under su with a 2 * 1000 = 2000 ms timeout. Root counts as confirmed on exit code 0
    // or, failing that, when stdout contains uid=0.
    CommandResult commandResult = execCmd("id", true, true, 2 * 1000);
    if (commandResult.result == 0) {
      //该手机为root过的。
      result = 0;
      return true;
    } else {
      if (!TextUtils.isEmpty(commandResult.successMsg) && commandResult.successMsg.contains("uid=0")) {
        result = 0;
        return true;
      }
    }
    // Reading the shared field again means a success recorded meanwhile by another thread is still
    // reported.
    if (result == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 异步执行命令。
   *
   * @param command 命令，非空（如：ls或者ls -a）
   * @param isRoot  是否需要root权限执行（可能需要申请root权限）
   * @param run     当这条命令完成执行之后需要做的事。
   */
  public static void execCmdAsync(String command, boolean isRoot, Consumer<CommandResult> run) {
    execCmdAsync(new String[]{command}, isRoot, true, run);
  }

  /**
   * 异步执行命令。
   *
   * @param cmds   命令行列表
   * @param isRoot 是否需要root权限执行，可能需要申请权限
   * @param run    当这条命令完成执行之后需要做的事。
   */
  public static void execCmdAsync(List<String> cmds, boolean isRoot, Consumer<CommandResult> run) {
    // A null list is passed on as null, and execCmd answers that with exit code -1 and empty
    // messages.
    execCmdAsync(cmds == null ? null : cmds.toArray(new String[0]), isRoot, true, run);
  }

  /**
   * 异步执行命令。
   *
   * @param cmds          命令行数组
   * @param isRoot        是否需要root权限执行，可能需要申请权限
   * @param isNeedResultMsg 是否需要结果消息
   * @param run           当这条命令完成执行之后需要做的事。
   */
  public static void execCmdAsync(String[] cmds, boolean isRoot, boolean isNeedResultMsg, Consumer<CommandResult> run) {
    // run is called inside the started task once execCmd returns; when run is null, the result is
    // discarded.
    TemporaryThreadManager.get().start(() -> {
      CommandResult result = execCmd(cmds, isRoot, isNeedResultMsg);
      if (run != null) {
        run.accept(result);
      }
    });
  }

  /**
   * 执行命令行。
   *
   * @param command 命令行 （非空，如：ls或者ls -a）.
   * @param isRoot  是否需要root权限执行，可能需要申请权限
   * @return 命令返回信息
   */
  public static CommandResult execCmd(String command, boolean isRoot) {
    return execCmd(new String[]{command}, isRoot, true);
  }

  /**
   * 执行命令行。
   *
   * @param cmds   命令行列表
   * @param isRoot 是否需要root权限执行，可能需要申请权限
   */
  public static CommandResult execCmd(List<String> cmds, boolean isRoot) {
    return execCmd(cmds == null ? null : cmds.toArray(new String[0]), isRoot, true);
  }

  /**
   * 执行命令行。
   *
   * @param cmds   命令行列表
   * @param isRoot 是否需要root权限执行，可能需要申请权限
   */
  public static CommandResult execCmd(String[] cmds, boolean isRoot) {
    return execCmd(cmds, isRoot, true);
  }

  /**
   * 执行命令行。
   *
   * @param command     命令行（非空，如：ls或者ls -a）.
   * @param isRoot      是否需要root权限执行，可能需要申请权限
   * @param isNeedResultMsg 是否需要结果消息
   * @return 命令返回信息
   */
  public static CommandResult execCmd(String command, boolean isRoot, boolean isNeedResultMsg) {
    return execCmd(new String[]{command}, isRoot, isNeedResultMsg);
  }

  public static CommandResult execCmd(String command, boolean isRoot, boolean isNeedResultMsg, int netconfigRootCmdTimeout) {
    return execCmd(new String[]{command}, isRoot, isNeedResultMsg, netconfigRootCmdTimeout);
  }

  /**
   * 执行命令行。
   *
   * @param cmds     命令行列表
   * @param isRoot   是否需要root权限执行，可能需要申请权限
   * @return 命令返回信息
   */
  public static CommandResult execCmd(List<String> cmds, boolean isRoot, boolean isRespectNeedResult) {
    return execCmd(cmds == null ? null : cmds.toArray(new String[0]), isRoot, isRespectNeedResult);
  }

  /**
   * 执行命令行。
   *
   * @param cmds   命令行列表
   * @param isRoot 是否需要root权限执行，可能需要申请权限
   * @return 命令返回信息
   */
  public static CommandResult execCmd(String[] cmds, boolean isRoot, boolean isRespectNeedResult) {
    return execCmd(cmds, isRoot, isRespectNeedResult, 120 * 1000);
  }

  /**
   * 执行命令行。
   *
   * @param cmds            命令行列表
   * @param isRoot          是否需要root权限执行，可能需要申请权限
   * @param isNeedResultMsg 是否需要结果消息
   * @return 命令返回信息
   */
  public static CommandResult execCmd(String[] cmds, boolean isRoot, boolean isNeedResultMsg, int timeoutMills) {
    int result = -1;
    // Null or empty input returns -1 with empty strings, not null, as messages, and starts no
    // process.
    if (cmds == null || cmds.length == 0) {
      return new CommandResult(result, "", "");
    }

    Process process = null;
    DataOutputStream dos = null;
    InputStream es = null;
    InputStream is = null;
    String successMsg = null;
    String errorMsg = null;
    try {
      process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
      // Both output streams are drained on their own threads so the shell never blocks on a full
      // pipe.
      is = process.getInputStream();
      es = process.getErrorStream();
      ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
      ByteArrayOutputStream errBuf = new ByteArrayOutputStream();
      Thread outThread = drain(is, outBuf);
      Thread errThread = drain(es, errBuf);
      dos = new DataOutputStream(process.getOutputStream());
      for (String command : cmds) {
        // Null entries are skipped. Each command is encoded with the platform default charset,
        // ended with the line separator and flushed so the shell sees it at once.
        if (command == null) continue;
        dos.write(command.getBytes());
        dos.writeBytes(LINE_SEP);
        dos.flush();
      }
      // The trailing exit ends the shell after the last command, which lets the wait on the
      // process finish.
      dos.writeBytes("exit" + LINE_SEP);
      dos.flush();
      boolean hasExecuted = true;
      if (Build.VERSION.SDK_INT >= 26) {
        hasExecuted = process.waitFor(timeoutMills, TimeUnit.MILLISECONDS);
      } else {
        hasExecuted = waitFor(process, timeoutMills, TimeUnit.MILLISECONDS);
      }
      // On timeout the exit code stays -1 and the reader threads are not joined, but whatever
      // partial output was read so far is still turned into messages below.
      if (hasExecuted) {
        result = process.exitValue();
        // After exit each reader gets up to timeoutMills more to reach end of stream, so a whole
        // call can wait up to three times the timeout.
        outThread.join(timeoutMills);
        errThread.join(timeoutMills);
      }
      // At most 32768 bytes per stream are kept. The rest is dropped, and both messages stay
      // null when nothing was read.
      if (isNeedResultMsg) {
        if (outBuf.size() > 0) {
          successMsg = new String(outBuf.toByteArray()).trim();
        }
        if (errBuf.size() > 0) {
          errorMsg = new String(errBuf.toByteArray()).trim();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (dos != null) {
        try {
          dos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (es != null) {
        try {
          es.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (process != null) {
        // Destroying the process after closing the streams ends the shell, and with it the drain
        // threads' reads, even after a timeout.
        if (Build.VERSION.SDK_INT >= 26) {
          process.destroyForcibly();
        } else {
          process.destroy();
        }
      }
    }
    return new CommandResult(result, successMsg, errorMsg);
  }

  private static Thread drain(final InputStream in, final ByteArrayOutputStream out) {
    Thread t = new Thread(() -> {
      byte[] buffer = new byte[8192];
      try {
        int n;
        while ((n = in.read(buffer)) != -1) {
          // Reading goes on past the 32768-byte cap so the pipe keeps emptying. For example, with
          // 30000 bytes kept and n = 8192, room is 2768 and only that much is written.
          int room = 32768 - out.size();
          if (room > 0) {
            out.write(buffer, 0, Math.min(n, room));
          }
        }
      } catch (IOException ignored) {
      }
    });
    t.setDaemon(true);
    t.start();
    return t;
  }

  public static boolean waitFor(Process process, long timeout, TimeUnit timeUnit)
          throws InterruptedException {
    long startTime = System.nanoTime();
    long rem = timeUnit.toNanos(timeout);

    // The do-while checks the process at least once, so a timeout of 0 still returns true for a
    // process that has already exited.
    do {
      try {
        // exitValue throws IllegalThreadStateException while the process still runs, so a normal
        // return means the process has exited.
        process.exitValue();
        return true;
      } catch (IllegalThreadStateException e) {
        if (rem > 0L) {
          // Each poll sleeps at most 100 ms, and the +1 keeps the sleep above 0 ms when less than
          // a millisecond remains. For example, a 2000 ms timeout polls about 20 times.
          Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(rem) + 1L, 100L));
        }

        // The remaining time is recomputed from elapsed nanoTime rather than by subtracting
        // sleeps, so oversleeping cannot stretch the wait.
        rem = timeUnit.toNanos(timeout) - (System.nanoTime() - startTime);
      }
    } while (rem > 0L);

    return false;
  }

  /**
   * 返回的命令结果
   */
  public static class CommandResult {
    /**
     * 命令的退出码，执行失败或超时为 -1
     */
    public int result;
    /**
     * 命令的正常执行结果信息，用以调试
     */
    public String successMsg;
    /**
     * 命令的错误执行结果信息，用以调试
     */
    public String errorMsg;

    public CommandResult(int result, String successMsg, String errorMsg) {
      this.result = result;
      this.successMsg = successMsg;
      this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
      return "result: " + result + "\n" + "successMsg: " + successMsg + "\n" + "errorMsg: " + errorMsg;
    }
  }
}
