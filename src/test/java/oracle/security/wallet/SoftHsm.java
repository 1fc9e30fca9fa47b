package oracle.security.wallet;

import java.io.File;
import java.nio.file.Files;

/**
 * A SoftHSM2 token for the tests, made once a run in target/softhsm (the
 * SOFTHSM2_CONF that the build gives the test JVM).
 */
public class SoftHsm
{
  public static final String LIBRARY = "/usr/lib/softhsm/libsofthsm2.so";
  public static final String PIN = "12345678";
  private static boolean made;

  public static synchronized void token() throws Exception
  {
    // The token is made once per JVM. The method is synchronized so concurrent callers cannot both
    // make it.
    if (made)
      return;
    File conf = new File(System.getenv("SOFTHSM2_CONF"));
    File tokens = new File(conf.getParentFile(), "tokens");
    // Removes the files left in token directories by earlier runs, so the free slot initialised
    // below holds the only token.
    if (tokens.exists())
      for (File old : tokens.listFiles())
        for (File file : old.listFiles())
          file.delete();
    tokens.mkdirs();
    // Overwrites the config so the token directory sits beside it.
    Files.write(conf.toPath(), ("directories.tokendir = " + tokens + "\n").getBytes());
    ProcessBuilder init = new ProcessBuilder("softhsm2-util", "--init-token", "--free",
      "--label", "owm", "--pin", PIN, "--so-pin", PIN).inheritIO();
    if (init.start().waitFor() != 0)
      throw new IllegalStateException("softhsm2-util failed");
    made = true;
  }
}
