/*
 * Drives the Wallet menu end to end through UiDriver. UiTestCase starts each test with the program
 * in a fresh temporary home, so no wallet and no default directory exist at first. Every test
 * follows the same order: issue a menu command, answer each dialog or alert as it appears, then
 * call idle until no modal dialog remains, and only then check the status line, the tree, the menu
 * state or the files on disk. After a rejected entry the tests press Yes on the error alert and
 * answer the same dialog class again, so that dialog is expected to come back.
 */
package oracle.security.admin.wltmgr.owma;

import static org.junit.Assert.*;

import java.io.File;

import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.security.admin.wltmgr.owmt.ChangePasswordDialog;
import oracle.security.admin.wltmgr.owmt.NewWalletDialog;
import oracle.security.admin.wltmgr.owmt.WalletOpenDialog;
import oracle.security.admin.wltmgr.owmt.WalletPasswordDialog;
import org.junit.Test;

/**
 * The Wallet menu's file jobs: new, open, close, save, save as, save in
 * the system default, delete, change password, auto login.
 */
public class WalletFileTest extends UiTestCase
{
  @Test
  public void newWalletChecksThePasswordThenHoldsTheDefaultTrustedCertificates() throws Exception
  {
    ui.menu("WALLET_NEW");
    // The fresh home has no system default directory, so the first alert asks about it; Yes lets
    // the new wallet dialog open, and Cancel there must leave no wallet loaded.
    assertTrue(ui.alert("Yes").contains("does not exist"));
    UiDriver.press(ui.dialog(NewWalletDialog.class), "Cancel");
    ui.idle();
    assertFalse(ui.client().isWalletExists());
    ui.menu("WALLET_NEW");
    // "short" has 5 characters, below the 8 the alert names; both fields match, so only the length
    // can cause the rejection.
    ui.answer(NewWalletDialog.class, "short", "short");
    assertTrue(ui.alert("Yes").contains("at least 8 characters"));
    ui.answer(NewWalletDialog.class, "welcome1", "welcome2");
    assertTrue(ui.alert("Yes").contains("do not match"));
    ui.answer(NewWalletDialog.class, "welcome1", "welcome1");
    // Answering No to the certificate request offer ends the command, which leaves an empty
    // certificate slot.
    assertTrue(ui.alert("No").contains("certificate request now"));
    ui.idle();
    // The root node holds one empty certificate node and the trusted list, and that list already
    // holds 9 certificates although nothing has been imported.
    assertEquals("[Certificate:[Empty], Trusted Certificates]", ui.children("oracle_security_wallet").toString());
    assertEquals(9, ui.children("TC").size());
    assertFalse(ui.menuItem("WALLET_NEW").isEnabled());
    assertTrue(ui.menuItem("WALLET_SAVE").isEnabled());
  }

  @Test
  public void openWalletAsksThePasswordThreeTimesAndSetsAutoLogin() throws Exception
  {
    File wallet = dir("w");
    ui.newWallet("welcome1");
    ui.save(wallet);
    // Auto login is switched on before closing, so the reopened wallet can be checked for it.
    ui.menu("WALLET_EXP_SSO");
    ui.idle();
    ui.menu("WALLET_CLOSE");
    ui.idle();
    // The directory is chosen only on the first attempt, because the password dialog returns by
    // itself after a wrong entry. Attempts 1 and 2 answer Yes to "not correct"; attempt 3 gets
    // "Too many", which is dismissed with OK and no retry.
    for (int attempt = 1; attempt <= 3; attempt++)
    {
      if (attempt == 1)
      {
        ui.menu("WALLET_OPEN");
        ui.answer(DirectoryDialog.class, wallet.getPath());
      }
      ui.answer(WalletOpenDialog.class, "wrong pass" + attempt);
      assertTrue(ui.alert(attempt < 3 ? "Yes" : "OK").contains(attempt < 3 ? "not correct" : "Too many"));
    }
    ui.idle();
    // After the third failure no wallet is loaded.
    assertFalse(ui.client().isWalletExists());

    ui.menu("WALLET_OPEN");
    ui.answer(DirectoryDialog.class, wallet.getPath());
    ui.answer(WalletOpenDialog.class, "welcome1");
    ui.idle();
    assertEquals("The wallet has been opened.", ui.status());
    // The auto login state written before closing is read back as selected.
    assertTrue(ui.context.isAutoLoginSelected());
    assertEquals(9, ui.children("TC").size());
  }

  @Test
  public void closeWalletOffersToSaveAChangedWallet() throws Exception
  {
    ui.newWallet("welcome1");
    // The added request marks the wallet as changed, so closing asks to save it; No discards the
    // change.
    ui.addRequest();
    ui.menu("WALLET_CLOSE");
    assertTrue(ui.alert("No").contains("Save it?"));
    ui.idle();
    assertEquals("The wallet has been closed.", ui.status());
    assertFalse(ui.client().isWalletExists());
    // The root node stays in the tree but loses all its children.
    assertEquals(0, ui.children("oracle_security_wallet").size());
    assertFalse(ui.menuItem("WALLET_CLOSE").isEnabled());
    assertTrue(ui.menuItem("WALLET_OPEN").isEnabled());
  }

  @Test
  public void saveWritesIntoTheChosenThenTheWalletDirectory() throws Exception
  {
    File wallet = dir("w");
    ui.newWallet("welcome1");
    ui.save(wallet);
    assertEquals("The wallet has been saved in " + wallet, ui.status());
    // The saved file is deleted so that the second Save must write it again, this time into the
    // wallet's own directory without asking for one.
    File p12 = new File(wallet, "ewallet.p12");
    assertTrue(p12.delete());
    ui.menu("WALLET_SAVE");
    ui.idle();
    assertTrue(p12.exists());
    // A separate client loads the rewritten file with the original password.
    assertTrue(new OwmoClient().loadWallet(wallet.getPath(), "welcome1"));
  }

  @Test
  public void saveAsConfirmsOverwriting() throws Exception
  {
    File first = dir("first"), second = dir("second");
    ui.newWallet("welcome1");
    ui.save(first);
    ui.menu("WALLET_SAVE_AS");
    ui.answer(DirectoryDialog.class, second.getPath());
    ui.idle();
    assertTrue(new File(second, "ewallet.p12").exists());
    ui.menu("WALLET_SAVE_AS");
    ui.answer(DirectoryDialog.class, first.getPath());
    // The first Save As goes to an empty directory with no question asked; only the second, aimed
    // at a directory that already holds a wallet, asks to overwrite.
    assertTrue(ui.alert("Yes").contains("Overwrite"));
    ui.idle();
    assertEquals("The wallet has been saved in " + first, ui.status());
  }

  @Test
  public void saveInSystemDefaultCreatesTheDirectory() throws Exception
  {
    ui.newWallet("welcome1");
    File system = new File(ui.client().getDefaultDirectory());
    // The default directory is deleted (File.delete removes only an empty directory), so saving
    // there has to offer to create it.
    new File(system.getPath()).delete();
    ui.menu("WALLET_SAVE_SYS");
    assertTrue(ui.alert("Yes").contains("does not exist"));
    ui.idle();
    assertEquals("The wallet has been saved in the system default directory.", ui.status());
    assertTrue(new File(system, "ewallet.p12").exists());
    // Saving to the system default writes ewallet.p12 but no auto login file.
    assertFalse(new File(system, "cwallet.sso").exists());
  }

  @Test
  public void deleteWalletChecksThePassword() throws Exception
  {
    File wallet = dir("w");
    ui.newWallet("welcome1");
    ui.save(wallet);
    // Auto login is switched on first, so the deletion can be checked for both files.
    ui.menu("WALLET_EXP_SSO");
    ui.idle();
    ui.menu("WALLET_DEL");
    ui.answer(WalletPasswordDialog.class, "wrong pass");
    assertTrue(ui.alert("Yes").contains("not correct"));
    ui.answer(WalletPasswordDialog.class, "welcome1");
    // The success alert's whole message is compared, as returned by UiDriver.alert.
    assertEquals("The wallet has been deleted.", ui.alert("OK"));
    ui.idle();
    assertFalse(new File(wallet, "ewallet.p12").exists());
    assertFalse(new File(wallet, "cwallet.sso").exists());
    assertFalse(ui.client().isWalletExists());
  }

  @Test
  public void changePasswordChecksOldNewAndConfirmation() throws Exception
  {
    File wallet = dir("w");
    ui.newWallet("welcome1");
    ui.save(wallet);
    ui.menu("WALLET_PASS");
    // Three rejected tries, each retried after Yes: a wrong old password, "changed" at 7
    // characters, and a confirmation that differs; the fourth is accepted.
    ui.answer(ChangePasswordDialog.class, "wrong pass", "changed12", "changed12");
    assertTrue(ui.alert("Yes").contains("old password"));
    ui.answer(ChangePasswordDialog.class, "welcome1", "changed", "changed");
    assertTrue(ui.alert("Yes").contains("at least 8"));
    ui.answer(ChangePasswordDialog.class, "welcome1", "changed12", "changed13");
    assertTrue(ui.alert("Yes").contains("do not match"));
    ui.answer(ChangePasswordDialog.class, "welcome1", "changed12", "changed12");
    ui.idle();
    assertTrue(ui.status().startsWith("The password has been changed"));
    // The new password reaches the file only on Save, which is checked by loading the file with
    // changed12.
    ui.menu("WALLET_SAVE");
    ui.idle();
    assertTrue(new OwmoClient().loadWallet(wallet.getPath(), "changed12"));
  }

  @Test
  public void autoLoginWritesAndRemovesTheSsoWallet() throws Exception
  {
    File wallet = dir("w");
    ui.newWallet("welcome1");
    ui.save(wallet);
    // WALLET_EXP_SSO toggles auto login: the first run writes cwallet.sso and the second removes
    // it.
    ui.menu("WALLET_EXP_SSO");
    ui.idle();
    assertTrue(new File(wallet, "cwallet.sso").exists());
    assertTrue(ui.status().startsWith("Auto Login is on"));
    ui.menu("WALLET_EXP_SSO");
    ui.idle();
    assertFalse(new File(wallet, "cwallet.sso").exists());
    assertTrue(ui.status().startsWith("Auto Login is off"));
  }
}
