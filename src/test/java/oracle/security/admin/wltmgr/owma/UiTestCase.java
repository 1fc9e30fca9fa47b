package oracle.security.admin.wltmgr.owma;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;

/**
 * A test of the program: a fresh home directory and a started program.
 */
public abstract class UiTestCase
{
  protected File home;
  protected UiDriver ui;

  @Before
  public void startProgram() throws Exception
  {
    // A fresh temporary home per test keeps one test's wallets and default directory away from the
    // next.
    home = Files.createTempDirectory("owm").toFile();
    ui = new UiDriver(home);
  }

  @After
  public void endProgram()
  {
    ui.dispose();
  }

  protected File dir(String name)
  {
    File dir = new File(home, name);
    dir.mkdirs();
    return dir;
  }
}
