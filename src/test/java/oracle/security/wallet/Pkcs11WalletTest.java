/*
 * Creates a wallet backed by a SoftHSM2 token, then checks the login error code after changing
 * first the PIN and then the library path.
 */
package oracle.security.wallet;

import static org.junit.Assert.*;

import oracle.security.admin.wltmgr.owmo.OwmoClient;
import org.junit.Test;

/**
 * A PKCS#11 wallet on a SoftHSM2 token, through OwmoClient.
 */
public class Pkcs11WalletTest
{
  /**
   * Turns testWallet into a single number: 0 on success, otherwise the NZException's error code,
   * so each case is one assertEquals.
   */
  private static int loginError(OwmoClient client)
  {
    try
    {
      client.testWallet();
      return 0;
    }
    catch (NZException e)
    {
      return e.error;
    }
  }

  @Test
  public void logsInToTheTokenAndReportsItsErrors() throws Exception
  {
    SoftHsm.token();
    OwmoClient client = new OwmoClient();
    client.createNewPKCS11Wallet("welcome1", SoftHsm.LIBRARY, SoftHsm.PIN);
    assertTrue(client.isPKCS11Wallet());
    assertEquals(SoftHsm.LIBRARY, client.getPKCS11Library());
    assertEquals(0, loginError(client));
    assertTrue(client.setPKCS11Pwd("wrong pin"));
    assertEquals(43002, loginError(client));
    assertTrue(client.setPKCS11Library("/nonexistent/libpkcs11.so"));
    assertEquals(43000, loginError(client));
  }
}
