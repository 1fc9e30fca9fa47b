/*
 * Maps the wallet manager's menu commands to dialog-driven operations on one OwmoClient, which the
 * constructor takes from the wallet context and most handlers share. Most handlers read input
 * through a dialog inside a retry loop that shows the dialog again after a confirmation. They then
 * call the client and report through showError, setStatus or showAlert. After a change to the
 * wallet's contents, the handler enables all commands and then disables two lists chosen from the
 * key-pair count, the certificate count and whether the wallet is PKCS11. Saving runs through
 * saveWallet, saveWalletAs, saveAsDefault and storeAsWallet, which choose a directory, ask before
 * overwriting existing wallet files, and write an auto-login copy when the component's auto-login
 * option is selected. LDAP host and port are stored in OwmaProperties, so the next upload or
 * download dialog starts with them.
 */
package oracle.security.admin.wltmgr.owma;

import java.awt.FileDialog;
import java.io.File;

import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.security.admin.wltmgr.owmo.CertInfo;
import oracle.security.admin.wltmgr.owmo.WalletPassword;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.security.admin.wltmgr.owmt.ChangePasswordDialog;
import oracle.security.admin.wltmgr.owmt.CertRequestDialog;
import oracle.security.admin.wltmgr.owmt.CertDnEntryDialog;
import oracle.security.admin.wltmgr.owmt.Pkcs11SettingsDialog;
import oracle.security.admin.wltmgr.owmt.UploadAuthDialog;
import oracle.security.admin.wltmgr.owmt.WalletPasswordDialog;
import oracle.security.admin.wltmgr.owmt.WalletOpenDialog;
import oracle.security.admin.wltmgr.owmt.LdapUploadDialog;
import oracle.security.admin.wltmgr.owmt.WalletPropertiesPanel;
import oracle.security.admin.wltmgr.owmt.NewWalletDialog;
import oracle.security.admin.wltmgr.owmt.LdapDownloadDialog;
import oracle.security.admin.wltmgr.owmt.AboutDialog;
import oracle.security.admin.wltmgr.owmt.CertPasteDialog;
import oracle.security.admin.wltmgr.owmt.LdapSslDialog;
import oracle.security.admin.wltmgr.owmt.CertSourceDialog;
import oracle.security.wallet.NZException;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.emSDK.client.guiComponent.selection.Selection;

/**
 * This is a class that maps wallet commands to appropriate methods.
 */
public class WalletCommandHandler2 extends WalletCommandHandler
{
  // --------------------------------------------------------------------------
  //  Data Members
  // --------------------------------------------------------------------------

  protected OwmoClient client;
  /**
   * Limit shared by openWallet, the password loop in downloadWallet and the PKCS11 error loop in
   * testPkcs11Wallet; with the value 3, the third failed attempt ends the operation with an error
   * instead of offering another try.
   */
  public static final int MAX_ATTEMPTS = 3;


  // --------------------------------------------------------------------------
  //  Methods 
  // --------------------------------------------------------------------------
  /**
   * @param s     the selection type
   * @param type  the cert. request identifier ("CERT")
   * @return the index. else -1 if the identifier cannot be found or if the 
   * parsing fails
   */
  private int parseCertReqIndex (String s, String type)
  {

    // The type is used as a bare prefix with no separator, so with "CERT" a selection type of
    // "CERT 2" or "CERT2" yields 2, while "CERT:2" fails in parseInt and yields -1; a null s
    // throws inside the try and also yields -1.
    try 
    {
      String prefix = type;
      if (!s.startsWith (prefix))
        return -1;
      return Integer.parseInt (s.substring (prefix.length ()).trim ());
    } catch (Exception e)
    {
      traceMessage("Exception : "  + e.toString());
      return -1;
    }
  }

  /**
   * saveSsoWallet method to save SSO wallet in specified directory.
   * @param walletDirectory string the path to save the wallet.
   */

  private void saveSsoWallet (String walletDirectory) 
  {

    // Called only after the main wallet has been stored in the same directory, so the auto-login
    // copy is written next to it; a failure here is reported but the main save stands.
    if (!client.storeSSOWallet (walletDirectory ))
    {
      showError (messages.getMessage (keyOf("1618"), false) 
                 + walletDirectory);
    } 
    else
      traceMessage ("SSO Wallet saved successfully in:\n " + walletDirectory);

    return;
  }

  /**
   * downloadWallet Method
   */

  protected void downloadWallet()
  {
    // Runs in three stages: collect LDAP credentials and download, open the downloaded wallet with
    // the LDAP password or, failing that, a prompted wallet password, and finally reset the
    // command state from the new wallet's contents.
    String host = null;
    String userName = null;
    String password = null;
    String openPassword = null;
    String message = null;
    boolean success = false;
    int openCount = 0;
    boolean success2 = false;
    String port = null;
    // Sampled before any dialog, so the later warning reflects whether a wallet existed when the
    // command started.
    boolean bWallet =  client.isWalletExists();

    message = messages.getMessage("1631", false);

    /* The following we have to get from the Global Options */

    String defaultHost    = OwmaProperties.getProperty("LDAPServer");
    String defaultPort    = OwmaProperties.getProperty("LDAPsmimePort");

    // Host and port start from the values saved by the previous download; user name and password
    // are not prefilled.
    LdapDownloadDialog ldapDownloadDialog = new LdapDownloadDialog (frame,message);
    ldapDownloadDialog.setHost (defaultHost);
    ldapDownloadDialog.setPort (defaultPort);

    ldapDownloadDialog.show (); 

    // A cancel on the first showing returns before any property is touched.
    if (ldapDownloadDialog.isCancelled())
       return;

    // The loop ends after one download attempt once all four fields are non-empty, or when a
    // re-shown dialog is cancelled; an empty field asks whether to edit again, and declining
    // returns without saving anything.
    while (!ldapDownloadDialog.isCancelled ())
    {
      userName = ldapDownloadDialog.getUserName();
      password = ldapDownloadDialog.getPassword ();
      host = ldapDownloadDialog.getHost();
      port = ldapDownloadDialog.getPort ();
      if (userName != null 
          && userName.length () > 0
          && password != null
          && password.length () > 0
          && host != null
          && host.length () > 0
          && port != null
          && port.length () > 0) 
      {
        success = client.downloadWallet(host, port,  userName, password);
        break;
      } 
      else 
      {
        if (!confirmWithDetail (messages.getMessage("1404", false)))
          return;
        ldapDownloadDialog.setVisible (true);
      }
    }

    // Stored before the cancel check, so the host and port read in the last pass are kept even
    // when the dialog was cancelled afterwards.
    OwmaProperties.setProperty("LDAPServer", host);
    OwmaProperties.setProperty("LDAPsmimePort", port);
    OwmaProperties.save();

    if (ldapDownloadDialog.isCancelled())
      return;
    if (!success)
    {
      showError (messages.getMessage("1406", false));
      return;
    }

    // The warning comes after a successful download, so declining it returns before
    // openDownloadedWallet and leaves the command state as it was.
    if (bWallet)
    {
      if (!confirmWarning (messages.getMessage("1407", false)))
        return;
    }

    // The LDAP password is tried first as the wallet password; the separate open dialog appears
    // only when that fails.
    success = client.openDownloadedWallet (password);

    WalletOpenDialog wodlg = null;

    if (!success)
    {
      wodlg = new WalletOpenDialog (frame, messages.getMessage("1601", false));
      wodlg.setPrompt (messages.getMessage("1603", false));
      wodlg.show ();

      if (wodlg.isCancelled())
        return;

      // Counts attempts from 1: with MAX_ATTEMPTS at 3, failures on attempts 1 and 2 ask whether
      // to retry and clear the password field, and a failure on attempt 3 shows the error and
      // returns.
      while (!wodlg.isCancelled ()) 
      {
        openCount++;
        openPassword = wodlg.getPassword ();
        success2 = client.openDownloadedWallet (openPassword);
        if (success2)
          break;
        else 
        {
          if (openCount >= MAX_ATTEMPTS)
          {
            //read attempts exceeded.
            showError (messages.getMessage("1692", false));  
            return;
          }
          if (!confirmWithDetail (messages.getMessage("1604", false))) 
          {
            success2 = false;
            break;
          }
          wodlg.setPassword ("");
          wodlg.setVisible (true);
        } //end else
      } //end while

      // success2 is false here when the user declined to retry or cancelled the re-shown dialog.
      if (!success2) 
      {
        showError (messages.getMessage("1416", false));
        return;
      }
    } //end if success

    component.refreshView();
    setStatus (messages.getMessage("1405", false));
    
    // With no key pairs the no-keys list is disabled, with key pairs but no certificates the
    // wallet-export list, and otherwise the same export list while WALLET_UPLOAD stays enabled.
    if (client.getKpCount() == 0)
    {
      String[] importCmds = getNewOpenUploadCommands();
      String[] saveCmds = getNoKeysCommands();
      component.enableAllCommands();
      component.disableCommands(importCmds,saveCmds);
    }
    else if (client.getCertCount() == 0)
    {
      String[] importCmds = getNewOpenUploadCommands();
      String[] exportCmds = getExpWalletCommands();
      component.enableAllCommands();
      component.disableCommands (importCmds, exportCmds); 
    }
    else
    {
      String[] importCmds = getNewOpenCommands();
      String[] exportCmds = getExpWalletCommands();
      component.enableAllCommands();
      component.disableCommands (importCmds, exportCmds); 
    }
    traceMessage("We are at the end of download in OwmaComm");
    return;
  }


  /**
   * importCert - method for importing the unknown certs.
   */

  protected void importCert() 
  {
    String caption = messages.getMessage("1643", false);

    // readCertBytes returns null when the user cancels, and installCertificate then returns at
    // once without a message.
    byte[] certBytes = readCertBytes(caption);
    installCertificate(certBytes);
    return;
  }


  /**
   * storeWallet method 
   * @param walletDirectory the path of the wallet where the wallet is to be saved
   */
  private void storeWallet( String walletDirectory)
  {
    // On failure the user may go on to saveWalletAs to pick another directory; on success the
    // auto-login copy is rewritten only when the component's option is selected.
    if (!client.storeWallet(walletDirectory))
    {
     if (confirmWarning(messages.getMessage 
          (keyOf("1612"), false)))
         saveWalletAs();
    } 
    else
    {
      setStatus (messages.getMessage (keyOf("1613"), false) + walletDirectory);
     //save autologin wallet if exists..
     if (component.isAutoLoginSelected())
        saveSsoWallet (walletDirectory);
    }
    return;
  }

  /**
   * removeUserCert method to delete a selected user certificate.
   */

  protected void removeUserCert()
  {
    // The index must be below getKpCount and point at an entry with status STATUS_CERTIFICATE; a
    // certificate request at that index gets the same error as an out-of-range one.
    int index = getSelectedCertIndex ();
    if (index < 0)
      return;
    if (index >= client.getKpCount()) 
    {
      showError (messages.getMessage("1409", false));
      return;
    }
    int status = client.getCertStatus (index);
    if (status != OwmoClient.STATUS_CERTIFICATE) 
    {
      showError (messages.getMessage("1409", false));
      return;
    }
    if (!confirmAction (messages.getMessage("1650", false)))
      return;

    if (!client.deleteUserCert (index))
      showError (messages.getMessage("1651", false));
    else
    {
      // Must run before getCertCount below so the branch sees the count after the deletion.
      client.updateStatusKpcount(); //update locally maintained status & Kpcount
     if 
      (client.getCertCount () == 0)
      {
        String[] importCmds = getNewOpenUploadCommands();
        String[] exportCmds = getExpWalletCommands();
        component.enableAllCommands();
        component.disableCommands (importCmds, exportCmds);
 
      }
      else 
      {
        String[] importCmds = getNewOpenCommands();
        String[] exportCmds = getExpWalletCommands();
        component.enableAllCommands();
        component.disableCommands (importCmds,exportCmds);
      }
      component.refreshView(); 
    }
  }

  /* returns the menu commands for cert tree */ 

  protected String[] getCertCommands  ()
  {
    // All certificate-related commands; closeWallet disables them together with the open-wallet
    // commands.
    String[] commands = 
    {
     "CERT_CREAT",
     "CERT_REM_CR",
     "CERT_IMP",
     "CERT_IMP_TC",
     "CERT_REM_USERCERT",
     "CERT_REM_TC",
     "CERT_EXP_UC",
     "CERT_EXP_CR",
     "CERT_EXP_TCR",
     "CERT_EXP_TC_ALL",
     "CERT_EXP_WALLET"
    };
    return commands;
  }



  protected void newWallet()
  {
    // Creates a wallet in stages: make sure the default directory exists, read a valid and
    // confirmed password, create either a PKCS11 or an empty wallet, then offer to create a
    // certificate request.
    String  message = messages.getMessage("1595", false);
    final NewWalletDialog nwDialog;
    WalletPassword passwd = null;
    String password = null;
    String newWalletType=null;
    int retval = 0;

    // first set defWalletDir
    component.refreshView();
    String cwd = client.getDefaultDirectory();
    // Wallet creation still goes on if the user declines creating the missing directory, or if
    // creation fails and the user agrees to continue; only declining that second prompt returns.
    if (!fileExists (cwd) && confirmAction(messages.getMessage(keyOf("1591"), false)))
    {
      if (!ensureDirectory(cwd))
      {
        if (!confirmAction(messages.getMessage(keyOf("1592"), false)))
          return;    
      }
    }
    nwDialog = new NewWalletDialog (frame, message);
    nwDialog.show ();

    if (nwDialog.isCancelled())
      return;

    // retval becomes 1 only when the password passes WalletPassword.isValid and matches the
    // confirmation; declining either retry prompt, or cancelling a re-shown dialog, leaves it 0.
    while (!nwDialog.isCancelled())
    {
      // readInput runs at the start of each pass so the getters below see the values from the
      // latest showing.
      nwDialog.readInput();
      password = nwDialog.getPassword();
      passwd = new WalletPassword(password);
      String confirmPwd = nwDialog.getConfirmPassword();

      if (!passwd.isValid()) 
      {
        passwd = null;
        if (!confirmWithDetail(messages.getMessage("1415", false)))
        {
          retval = 0;
          break;
        }
        else 
          nwDialog.setVisible (true);
      } 
      else
      {
        if (!passwd.matches (confirmPwd))
        {
       //both passwords do not match.
          passwd = null;
          if (!confirmWithDetail(messages.getMessage("1597", false) ))
          {
            retval =0;
            break;
          }
          else
            nwDialog.setVisible (true);
       } 
       else 
       {  //passwords both match and effectively fine.
         retval = 1;
         break;
       }
      } //else
    } //end of while

    if (retval == 0)
      return;

    String pkcsLib = null;
    String pkcsLibPwd = null;
    newWalletType = nwDialog.getWalletType();
    // The chosen type is compared with the localized text for key 1818; on a match a PKCS11 wallet
    // is created, otherwise an empty file wallet.
    if (newWalletType.equals(messages.getMessage("1818"))) {
      
      String caption = messages.getMessage("1822", false);
      Pkcs11SettingsDialog  pkcsDialog = new Pkcs11SettingsDialog (frame, caption);
      //display pkcs dialog box
      pkcsDialog.show();

      // Shows the settings dialog again, with an error, each time it closes with an empty
      // password; the loop stops only on cancel or a non-empty password.
      while (!pkcsDialog.isCancelled() && pkcsDialog.getPassword().equals("")) 
      {
        if (
            (!pkcsDialog.isCancelled() && pkcsDialog.getPassword().equals("")))
        {
          showError (messages.getMessage("1596", false));
        }
        pkcsDialog.show (); //show again.
      }  

      if (pkcsDialog.isCancelled()) 
      {
        return; //user cancelled
      }
      
      
      pkcsLib = pkcsDialog.getLibrary();
      pkcsLibPwd = pkcsDialog.getPassword();
      try {
        traceMessage ("OwmaCommandHandler: Creating PKCS11 Wallet")  ;
        client.createNewPKCS11Wallet(passwd.getPassword(), pkcsLib, pkcsLibPwd);
      } catch (NZException e) {
        // The NZException error code is put before the message, and the handler returns before any
        // command state changes.
        showError(e.error+". "+messages.getMessage("1598", false));
        return;
      }
      
      // A PKCS11 wallet that fails testPkcs11Wallet is closed at once, so the command state is not
      // switched to a loaded wallet.
      if (!testPkcs11Wallet ()) {
        client.closeWallet ();
        return;
      } 
      
      
    } else {
      try {
        traceMessage ("OwmaCommandHandler: Creating New Wallet")  ;
        client.createNewEmptyWallet (passwd.getPassword ());
      } catch (NZException e) {
        showError(e.error+". "+messages.getMessage("1598", false));
        return;
      }
    }

    // A new wallet holds no user certificates, so the removal and export commands from
    // getLoadedCertCommands are disabled.
    String[] importCmds = getNewOpenCommands();
    String[] exportCmds = getLoadedCertCommands();
    component.enableAllCommands();
    component.disableCommands(importCmds, exportCmds);

    // If createCert succeeds it sets the command lists again, replacing those set just above.
    if (confirmWarning(messages.getMessage("1599", false)))
      createCert();

    // A new wallet has no auto-login copy, so the option is cleared.
    component.setAutoLoginSelected(false);
    component.refreshView();

    return;
  }




  /**
   * exitWallet method for menu Exit
   */

  protected void exitWallet ()
  {
    // Offers to save, then closes the wallet before exit; clearing client makes a later canExit
    // return true at its first check.
    saveAndClose();
    // null out the client
    client = null;
    application.exit();

    return;
  }


  /** 
   * hasSsoWallet method to return whether there is an SSO wallet in the
   *   wallet directory 
   * @param walletDirectory string path of the wallet directory
   * @return boolean value
   */

  public boolean hasSsoWallet (String walletDirectory) 
  {
    if (walletDirectory == null)
      return false;

    // The auto-login wallet is recognised only by a readable file named cwallet.sso; openWallet
    // uses the result to set the auto-login option.
    final File wFile = new File(walletDirectory, "cwallet.sso");

    return wFile.canRead();
  }


  /** storeAsWallet method 
   * @param walletDirectory string the name of the wallet.
   */

  private void storeAsWallet(String walletDirectory) 
  {
    // Unlike storeWallet, a failure shows the error and goes straight to saveWalletAs without
    // asking; cancelling that chooser ends the save.
    if (!client.storeAsWallet( walletDirectory))
    {
      showError (messages.getMessage 
          (keyOf("1614"), false)+ walletDirectory);
      saveWalletAs();
    }
    else {
      setStatus (messages.getMessage 
          (keyOf("1613"), false) + walletDirectory);
     //save autologin wallet if exists..
     if (component.isAutoLoginSelected())
        saveSsoWallet (walletDirectory);
    }
    return;
  }

  /**
   * Acts on three outcomes of installCert: 0 refreshes counts, view and commands; -1 offers to
   * import a trusted certificate first and, if importTrustCert returns true, calls itself again
   * with the same bytes, repeating while -1 comes back; any other value shows an error.
   */
  private boolean installCertificate(byte[] data)
  {
    // null comes from a cancelled readCertBytes and returns silently; an empty array is reported
    // as a failed import.
    if (data == null)
      return false;
    if (data.length == 0)
    {
      showError (messages.getMessage("1645", false));
      return false;
    }
    int retval = client.installCert ("NZDST_CERTIFICATE", data);
    if (retval == 0) 
     {
      //code for success
      client.updateStatusKpcount();
      component.refreshView ();
      setStatus (messages.getMessage("1644", false));
      String[] importCmds = getNewOpenCommands();
      String[] exportCmds = getExpWalletCommands();
      component.enableAllCommands();
      component.disableCommands (importCmds, exportCmds);
    }
    else if (retval == -1) 
    {
       // let the user import a trusted certificate, then try again
       if (confirmWarning (messages.getMessage("1693", false)) && importTrustCert())
         installCertificate(data);
    } 
    else {
      //import failed.
      showError (messages.getMessage("1645", false));
      return false;
    }
   return false;
  } //end of installCertificate

  /**
   * Displays the message for key 1664 through confirmWithDetail; no client call follows.
   */
  protected void removeEtcl()
  {
    confirmWithDetail(messages.getMessage("1664", false));
  }


  /**
   * saveAndClose method
   */

  private void saveAndClose ()
  {
    // check if saveable --> if saveable then go ahead with trying
    // to save the wallet
    if (!client.isSaveable())
    {}
    else 
    {
      // saveable..
      if (!client.isSaved())
      {
        //do you want to save ur wallet
        if (confirmWarning(messages.getMessage("1635", false)))
        {
          // Reached only for a saveable wallet with unsaved changes after the user agreed to save;
          // existing wallet files trigger an overwrite prompt, and declining it goes to
          // saveWalletAs for another location.
          String walletDirectory = client.getWalletDirectory();
          traceMessage ("CloseSession: "+ walletDirectory);

          if (hasWalletFiles(walletDirectory)) {
            if (confirmWarning(messages.getMessage("1636", false)))
              storeAsWallet(walletDirectory);
            else
              saveWalletAs();
          }
          else
            saveWalletAs();
        }
      } else
      {
        // An already saved wallet is not stored again; only the auto-login copy is rewritten, when
        // that option is selected and a directory is known.
        String walletDirectory = client.getWalletDirectory();
        traceMessage ("Wallet Directory:"+ walletDirectory+":");
        if ( walletDirectory != null
                 && walletDirectory.length () > 0)
        {
          //save autologin wallet if exists..
          if (component.isAutoLoginSelected())
            saveSsoWallet (walletDirectory);
        }
      }
    }
    // Runs on every path, including a wallet that cannot be saved and a declined save, so unsaved
    // changes are dropped once the user says no.
    client.closeWallet();
    return;
  }

  /**
   * logoutWallet method for menu "Log Out": closes the wallet as
   * closeWallet does.
   */

  protected void logoutWallet ()
  {
    closeWallet ();
  }

  /**
   * closeWallet method for menu "Close Wallet"
   */

  protected void closeWallet ()
  {
    // saveAndClose may prompt and save before the wallet closes; afterwards the open-wallet
    // commands and all certificate commands are disabled, while WALLET_NEW and WALLET_OPEN, which
    // are in neither list, stay enabled.
    saveAndClose ();
  
    component.refreshView ();
    String[] importCmds = getOpenWalletCommands();
    String[] exportCmds = getCertCommands();
    component.enableAllCommands();
    component.disableCommands(importCmds, exportCmds);

    setStatus (messages.getMessage("1606", false));
    return;
  }


  /**
   * editPreferences method showing the wallet properties panel
   */

  protected void editPreferences()
  {
    // The panel receives the client and the component and is shown in the tree detail area rather
    // than in a separate dialog.
    WalletPropertiesPanel wpp = 
    new WalletPropertiesPanel(client, messages.getMessage("1634", false), component);

    component.getTreeDetail().showPropertyPanel(wpp);
    
    return;
  }


  /**
   * getSelectedTrustPointIndex has already shown an error when it returns -1, so a negative index
   * returns here without another message.
   */
  protected void removeTrustCert()
  {
    int index  = getSelectedTrustPointIndex();
    if (index >= 0) 
    {
      if (!confirmAction (messages.getMessage("1652", false)))
        return;
      //delete the selected TC
      if (!client.deleteTrustPoint (index))
        showError (messages.getMessage("1653", false));
      else
        component.refreshView ();
    } 
    else
      return;
  }


  /**
   * mkdirs creates any missing parents; success is judged by fileExists afterwards, so a path that
   * already existed returns true, and an exception such as a SecurityException from mkdirs yields
   * false.
   */
  public boolean ensureDirectory(String directoryName)
  {
    boolean bFileExists =true;

    if (directoryName == null)
      return false;

    try
    {
      File  walletDirectory  =  new File(directoryName);
      walletDirectory.mkdirs();
      bFileExists = fileExists(directoryName);
      return bFileExists;
    } 
    catch (Exception e) 
    {
      return false;
    }
  }


  /**
   * Passed as the first disabled list in most loaded-wallet states, so creating or opening another
   * wallet stays unavailable until this one is closed.
   */
  protected String[] getNewOpenCommands()
  {
    String[] commands = new String[2];
    commands[0] = "WALLET_NEW";
    commands[1] = "WALLET_OPEN";
    return commands;
  }


  /**
   * canExit method saves and closes an unsaved wallet if the user agrees.
   * @return true if the application may exit
   */

  public boolean canExit()
  {
    // Exit is allowed without a prompt when no client is held, the wallet cannot be saved, or it
    // is already saved; otherwise a yes saves and closes, and a no returns false.
    if (client == null)
      return true;
    if (!client.isSaveable())
      return true;
    if (client.isSaved())
      return true;
    if (confirmAction(messages.getMessage("1688", false)))
    {
      saveAndClose();
      client = null;
      return true;
    }
    return false;
  }


  protected void warnUser()
  {
    confirmWarning(messages.getMessage("1633", false));
  }


  /**
   * Used when the wallet holds no key pairs; a PKCS11 wallet keeps CERT_IMP enabled, while a file
   * wallet disables it along with the removal and export commands.
   */
  protected String[] getNoKeysCommands()
  {
    if (client.isPKCS11Wallet()) {
      return new String[] {"CERT_REM_CR", "CERT_REM_USERCERT", "CERT_EXP_UC",
                           "CERT_EXP_CR", "CERT_EXP_WALLET"};
    }
    return new String[] {"CERT_REM_CR", "CERT_IMP", "CERT_REM_USERCERT",
                         "CERT_EXP_UC", "CERT_EXP_CR", "CERT_EXP_WALLET"};
  }


  /**
   * Commands that act on a loaded wallet; closeWallet disables them after closing.
   */
  protected String[] getOpenWalletCommands()
  {
    String[] commands = new String[8];
    commands[0] = "WALLET_CLOSE";
    commands[1] = "WALLET_SAVE";
    commands[2] = "WALLET_SAVE_AS";
    commands[3] = "WALLET_SAVE_SYS";
    commands[4] = "WALLET_DEL";
    commands[5] = "WALLET_PASS";
    commands[6] = "WALLET_UPLOAD";
    commands[7] = "WALLET_EXP_SSO";
    return commands;
  }


  /**
   * hasWalletFiles checks if a wallet file (ewallet.p12 or ewallet.der)
   * can be read in the given directory.
   * @param directoryName string the directory name
   * @return boolean value
   */

  public boolean hasWalletFiles(String directoryName)
  {
    if (directoryName == null)
      return false;

    // ewallet.p12 is checked first and ewallet.der only when that file cannot be read; a null
    // directory returns false before any File is built.
    boolean canRead = new File(directoryName, "ewallet.p12").canRead();
    if (!canRead)
      return new File(directoryName, "ewallet.der").canRead();
    return canRead;
  }


  protected void refreshWallet ()
  {
    // Shows an alert only; the client is not called.
    showAlert (messages.getMessage("1663", false));
    return;
  }

  protected void exportTcRequest()
  {
    // The selected index must be below getTrustedCertCount, and the Base64 text is fetched again
    // on each pass of the save loop.
    int index = getSelectedTrustPointIndex();

    if (index < 0)
      return;

    /* disable the export command on a non TC in the Trusted Cert folder. */

    if (index >= client.getTrustedCertCount()) 
    {
      showError (messages.getMessage("1649", false));
      return;
    }

    FileDialog fd = new FileDialog( frame,
         messages.getMessage("1660", false),FileDialog.SAVE);
    String walletDirectory = client.getWalletDirectory();

    if (walletDirectory != null)
      fd.setDirectory(walletDirectory);

    // writeB64Identity returning 0 ends with a success status and -2 is handled as a cancel; any
    // other value asks whether to retry, and declining ends the loop.
    do {
      fd.show();
      String tcdata = client.getB64TrustedCert (index);

      String saveDirectory = fd.getDirectory();
      String saveFileName = fd.getFile(); 

      int retval = client.writeB64Identity (tcdata, saveDirectory, 
          saveFileName);
      if (retval == 0) {
        setStatus (messages.getMessage("1661", false));
        return;
      } else if (retval == -2) {
        //operation cancelled
        setStatus ("");
        return;
      }
    } while ((confirmWithDetail(messages.getMessage("1662", false))));

    return;
  }


  /**
   * fileExists checks if a particular file/directory exists.
   * @param directoryName string the file/directory name
   * @return boolean value
   */

  public boolean fileExists(String directoryName)
  {
    // exists() is true for regular files as well as directories, so a file at the path also
    // counts.
    if (directoryName == null)
      return false;

    return (new File(directoryName)).exists();
  }

 /**
   * Saves the wallet in the system default directory.
   */

  protected void saveWalletSystem()
  {
    traceMessage ("Save in system default");

    // Saves to the client's default directory; a missing directory is created only if the user
    // agrees, and a refusal or a failed creation ends without saving.
    if (!client.isSaveable())
    {
      showError (messages.getMessage("1608", false));
      return;
    }

    String walletDirectory = client.getDefaultDirectory();
    if (!fileExists(walletDirectory))
    {
      if 
       (confirmAction (messages.getMessage 
           (keyOf("1591"), false)))
      {
        // if user clicks yes ...
        if (! ensureDirectory(walletDirectory)) {
          //does not exist & not created.
          showError (messages.getMessage(
              keyOf("1800"), false));
          return;
        }
      }
      else
        return;
    } //isFileExists endif.

    // storeSysWallet takes no directory, so the auto-login copy goes to the directory read from
    // getDefaultDirectory above.
    if (client.storeSysWallet())
    {
      setStatus (messages.getMessage 
          (keyOf("1609"), false) );
      if (component.isAutoLoginSelected())
        saveSsoWallet (walletDirectory);
    } 
    else 
    {
      showError(messages.getMessage
          (keyOf("1610"), false) 
          + client.getDefaultDirectory () +messages.getMessage("1611", false));
    }

    return;
  }

  protected void exportWallet()
  {
    traceMessage ("Export Wallet");
    int kpCount = 0;
 
    // At least one entry must have STATUS_CERTIFICATE; with three key pairs of which two are
    // complete certificates, totCount is 2 and the export goes on.
    kpCount = client.getKpCount ();
    int totCount = 0;
    
    for (int i =0; i<kpCount; i++) {
      if (client.getCertStatus (i) == OwmoClient.STATUS_CERTIFICATE)
        totCount++;
    }

    if (totCount == 0) {
      showError (messages.getMessage("1412", false));
      return;
    }
 
    String wholeB64File = new String ();
    FileDialog fd = new FileDialog( frame,
           messages.getMessage("1694", false),FileDialog.SAVE);
    String walletDirectory = client.getWalletDirectory();
    if (walletDirectory != null)
      fd.setDirectory(walletDirectory);

    // The text is rebuilt from empty on every retry, so a second attempt does not append to the
    // first one's content.
    do {
        fd.show();
        wholeB64File = new String ();

        String saveDirectory = fd.getDirectory();
        String saveFileName = fd.getFile(); 

        int userCertCount = client.getKpCount();
        //get the first user certificate with SSL key usage
        for (int i = 0; i<userCertCount; i++)
        {
           // Only the first user certificate that passes isSslUserCert is exported, with its
           // header lines, Base64 data and encrypted private key; later user certificates are left
           // out.
           if (!isSslUserCert (i))
              continue;
           else 
           {
               String certData = client.getB64UserCert (i);
               String dn = client.getUserCert (i).getSubjectDn();
               String issuer = client.getUserCert (i).getIssuerDn();
               String serial = client.getUserCert (i).getSerialNumber();
               String size = Integer.toString
                  (client.getUserCert (i).getKeySize());
               String usage = client.getUserCert (i).getKeyUsage();

               wholeB64File = wholeB64File + "# "+
               messages.getMessage("1067", false) 
               + dn + "\n" + "# "+ messages.getMessage("1068", false)
               + issuer + "\n" +
               "# "+ messages.getMessage("1058", false)
               + serial + "\n" + "# "+messages.getMessage("1104", false)
               + usage + "\n" +  certData +"\n";

               // The key size line goes just before the private key block, which follows the
               // certificate data.
               String privkey = client.getB64EncPrivateKey (i);
               wholeB64File = wholeB64File + "# "+ 
               messages.getMessage("1046", false)+
               size+ "\n" + privkey + "\n" ;
               break;
           } 
        } //for userCount

        //get the Trusted Certificates...
        int trustedCertCount = client.getTrustedCertCount();
        // Every trusted certificate follows, each with subject, issuer and serial header lines
        // that start with "# ".
        for (int i =0; i<trustedCertCount; i++)
        {
               String dn = client.getTrustedCert (i).getSubjectDn();
               String issuer = client.getTrustedCert (i).getIssuerDn();
               String serial = client.getTrustedCert (i).getSerialNumber();
               String certData = client.getB64TrustedCert (i);

               wholeB64File = wholeB64File + "# "+ 
               messages.getMessage("1067", false)+ dn 
               + "\n" + "# "+ messages.getMessage("1068", false)
               + issuer + "\n" +
               "# "+messages.getMessage("1058", false)+ serial + "\n" +
               certData + "\n";
        } //for trustedCert Count
     
        int retval = client.writeB64Identity (wholeB64File, saveDirectory, 
           saveFileName);
        if (retval == 0) 
        {
          setStatus (messages.getMessage("1695", false));
          return;
        } 
        else if (retval == -2)
        {
          //operation cancelled
          setStatus ("");
          return;
        }
    
    } while ((confirmWithDetail(messages.getMessage("1697", false))));

    return;
  }

  /**
   * @param s     the selection type
   * @param type  the cert. identifier ("CERT")
   * @return the index. else -1 if the identifier cannot be found or if the 
   * parsing fails
   */
  private int parseCertIndex (String s, String type)
  {
    // Same parsing as parseCertReqIndex: the prefix has no separator, and a missing prefix, null
    // input or a non-numeric remainder yields -1.
    try 
    {
      String prefix = type;
      if (!s.startsWith (prefix))
        return -1;
      return Integer.parseInt (s.substring (prefix.length ()).trim ());
    } catch (Exception e)
    {
      traceMessage("Exception : "  + e.toString());
      return -1;
    }
  }

  protected void loginWallet()
  {
    // Opening the about dialog with the message for key 1037 is the whole of this command.
    new AboutDialog( frame,messages.getMessage("1037", false)).show();
  } 

  protected void saveWallet()
  {
    traceMessage ("Simple Save");
    // A wallet with a known directory is stored there directly; otherwise the user picks a
    // directory, starting at the default one.
    if (!client.isSaveable())
    {
      showError (messages.getMessage("1608", false));
      return;
    }
  
    String walletDirectory  =  client.getWalletDirectory();

    if (walletDirectory != null
           && walletDirectory.length () > 0)
    {
      storeAsWallet (walletDirectory); /* Straight Store*/
    } 
    else
    {
      walletDirectory = chooseDirectory (client.getDefaultDirectory());
      traceMessage ("saveWallet: walletDir: "+walletDirectory );
      if (walletDirectory == null)
        return;

      // Declining the overwrite prompt calls saveWallet again, which reopens the chooser because
      // the client's directory is still empty; cancelling the chooser ends the recursion.
      if (hasWalletFiles(walletDirectory)) 
      {
        if (confirmWarning(messages.getMessage("1607", false)))
          storeAsWallet(walletDirectory );
        else
          saveWallet();
      } 
      else
        storeAsWallet(walletDirectory);
    }
    return;
  }


  protected void saveWalletAs()
  {
    traceMessage ("Save as..");
    // Without a current directory, saveAsDefault starts the choice at the default directory; with
    // one, the chooser starts there.
    if (!client.isSaveable())
    {
      showError (messages.getMessage("1608", false));
      return; 
    }

    String folderName  =  client.getWalletDirectory();
    if (folderName == null 
       || folderName.length () == 0
    )
    {
      saveAsDefault();
      return;
    }
    
    folderName = chooseDirectory (folderName);
    traceMessage ("Save as: walletDir: "+folderName );

    if (folderName == null
       || folderName.length() == 0)
       return;
    // Declining the overwrite prompt restarts saveWalletAs from the client's directory, not from
    // the folder just picked.
    if (hasWalletFiles(folderName)) 
    {
      if (confirmWarning(messages.getMessage("1615", false)))
        storeAsWallet(folderName);
      else
        saveWalletAs();
    } 
    else
      storeAsWallet(folderName);

    return;
  }

  /**
   * walletFileExists checks if a wallet file (ewallet.p12 or ewallet.der)
   * can be read in the given directory.
   * @param directoryName string the directory name
   * @return boolean value
   */

  public boolean walletFileExists(String directoryName)
  {
    // Same test as hasWalletFiles; deleteWallet calls both, once before asking for the password
    // and once after it is accepted.
    if (directoryName == null)
      return false;
    File fileNeeded  =  new File (directoryName, "ewallet.p12");
    boolean bPkcs12Exists = fileNeeded.canRead ();

    if (!bPkcs12Exists) 
    {
      fileNeeded  =  new File (directoryName, "ewallet.der");
      bPkcs12Exists = fileNeeded.canRead ();
    }

    return bPkcs12Exists;
  }

  private String findSslCertDn () 
  {
    // Returns the subject DN of the first entry with STATUS_CERTIFICATE whose key usage contains
    // SSL, or null when there is none; uploadWallet uses null to choose the non-SSL dialog.
    int kpCount = 0;
    CertInfo userCert = null;

    kpCount = client.getKpCount();
    if (kpCount == 0)
    {
      return null;
    }

    for (int i = 0; i<kpCount; i++) 
    {
      if (client.getCertStatus (i) != OwmoClient.STATUS_CERTIFICATE)
        continue;

      userCert = client.getUserCert (i);
      if (isSslUsage( userCert.getKeyUsage()))
         return (userCert.getSubjectDn ());
    }

    return null;
  }

  /**
   * exportCertRequest method to export the selected certificate request
   * to a file chosen by the user.
   */

  protected void exportCertRequest()
  {
    // Unlike removeCertRequest, an entry that is already a certificate passes too, and
    // getB64CertReq is asked for its request text.
    int index = getSelectedCertReqIndex();
    if (index < 0)
      return;

    if (index >= client.getKpCount())
    {
      showError (messages.getMessage("1408", false));
      return;
    } 

    if (client.getCertStatus (index) ==  OwmoClient.STATUS_CERT_REQUEST
        || client.getCertStatus (index) == OwmoClient.STATUS_CERTIFICATE)
    {}
    else
    {
      showError (messages.getMessage("1408", false));
      return;
    }

    FileDialog fd = new FileDialog( frame,
                                         messages.getMessage("1657", false),FileDialog.SAVE);
    String walletDirectory = client.getWalletDirectory();

    if (walletDirectory != null)
      fd.setDirectory(walletDirectory);



    do {
      fd.show();
      String certreq = client.getB64CertReq (index);

      String saveDirectory = fd.getDirectory();
      String saveFileName = fd.getFile(); 

      int retval = client.writeB64Identity (certreq, saveDirectory, 
      saveFileName);

      if (retval == 0) {
        setStatus (messages.getMessage("1658", false));
        return;
      } else if (retval == -2) {
        //operation cancelled
        setStatus ("");
        return;
      }
    } while ((confirmWithDetail(messages.getMessage("1659", false))));

    return;
  }




  /**
   * export UserCert method to 
   * export  user certificate and prompt user to enter the location and 
   * filename so to whom this should be exported to.
   */

  protected void exportUserCert()
  {
    // The index must be below getKpCount and have status STATUS_CERTIFICATE, as in removeUserCert,
    // before the save dialog opens.
    int index = getSelectedCertIndex ();
    if (index < 0)
      return;
    if (index >= client.getKpCount()) 
    {
      showError (messages.getMessage("1409", false));
      return;
    }

    int status = client.getCertStatus (index);
    if (status != OwmoClient.STATUS_CERTIFICATE) 
    {
      showError (messages.getMessage("1409", false));
      return;
    }

    FileDialog fd = new FileDialog( frame,
                                         messages.getMessage("1654", false),FileDialog.SAVE);
    String walletDirectory = client.getWalletDirectory();
    if (walletDirectory != null)
      fd.setDirectory(walletDirectory);

    do {
      fd.show();
      String certreq = client.getB64UserCert (index);

      String saveDirectory = fd.getDirectory();
      String saveFileName = fd.getFile(); 

      int retval = client.writeB64Identity (certreq, saveDirectory, 
        saveFileName);
      if (retval == 0) {
        setStatus (messages.getMessage("1655", false));
        return;
      } else if (retval == -2) {
        //operation cancelled
        return;
      }
    } while ((confirmWithDetail(messages.getMessage("1656", false))));

    return;
  }

  /**
   * Installs a trusted certificate as type NZDST_CLEAR_PTP and returns true only when installCert
   * returns 0; installCertificate relies on this result before retrying its own install.
   */
  protected boolean importTrustCert()
  {
    String captionString = null;
    boolean success = true; //true by default
    int retval = 0;
    captionString = messages.getMessage("1646", false);

    byte[] data = readCertBytes(captionString);

    if (data == null)
    {
      return false;
    }
    else if (data.length == 0)
    {
      showError (messages.getMessage("1647", false));
      return false;
    }
    else
    {
      retval = client.installCert ("NZDST_CLEAR_PTP", data);

      if (retval == 0) {
        success = true;
      }
      else
      {
        //import failed.
        showError (messages.getMessage("1647", false));
        success =false;
        return false;
      }
      
      if (success)
      {

        // Same three-way command state as after a download: no key pairs, key pairs without
        // certificates, or at least one certificate.
        if (client.getKpCount() == 0) 
        {
          String[] importCmds = getNewOpenUploadCommands();
          String[] exportCmds = getNoKeysCommands();
          component.enableAllCommands();
          component.disableCommands (importCmds, exportCmds);
        } else if (client.getCertCount() == 0) {
          String[] importCmds = getNewOpenUploadCommands();
          String[] exportCmds = getExpWalletCommands();
          component.enableAllCommands();
          component.disableCommands (importCmds, exportCmds);
        } else 
        {
          String[] importCmds = getNewOpenCommands();
          String[] exportCmds = getExpWalletCommands();
          component.enableAllCommands();
          component.disableCommands (importCmds, exportCmds);
        }


        component.refreshView ();
        setStatus (messages.getMessage("1648", false));
      } // success
    } // valid data

    return success;
  }

  /**
   * exportSsoWallet method to
   *  store a single sign on version of the wallet if the Auto login
   *  checkbox is selected, otherwise an existing SSO wallet is removed.
   */



  public void exportSsoWallet()
  {
    // Follows the component option: when it is selected the auto-login copy is written to the
    // current directory, otherwise it is deleted.
    if (component.isAutoLoginSelected()) {
       traceMessage ("Autologin ON");
       String walletDirectory = client.getWalletDirectory();
       if (walletDirectory== null
                 || walletDirectory.length() <= 0)
       {
         showError (messages.getMessage
                      (keyOf("1618"), false));
         return;        
       }

       if (!client.storeSSOWallet(walletDirectory))
       {
          showError (messages.getMessage 
                      (keyOf("1618"), false)+ walletDirectory);
       }
       else
          setStatus (messages.getMessage
                      ("1616", false));
    }
    else {
       traceMessage ("Autologin OFF"); 
       // disableAutoLogin returns true when no directory is known or cwallet.sso is absent
       // afterwards, so the status also appears when there was no copy to delete.
       if (disableAutoLogin())
          setStatus (messages.getMessage
                     ("1617", false));
    }

    return;
  }

  /**
   * Declining the overwrite prompt calls saveAsDefault again, reopening the chooser at the default
   * directory; cancelling the chooser returns.
   */
  private void saveAsDefault()
  {
    String folderName = null;
    traceMessage ("Save as DefWallet..");
    if (!client.isSaveable())
    {
      showError (messages.getMessage("1608", false));
      return;
    }

   folderName = chooseDirectory (client.getDefaultDirectory());
   if (folderName == null ||
            folderName.length() == 0)
     return;

   traceMessage ("Save as DefWallet: walletDir: "+folderName );
   if (hasWalletFiles(folderName)) 
   {
     if (confirmWarning(messages.getMessage("1615", false)))
        storeAsWallet(folderName);
     else
       saveAsDefault(); //show again
   } 
   else
      storeAsWallet(folderName);
    
  
    return;
  }


  /**
   * chooseDirectory method for choosing a directory (dlgs).
   */
  public String chooseDirectory(String defaultDir)
  {
    // Any exception yields null, which callers treat as a cancel; new File(null) throws
    // NullPointerException, so a null defaultDir ends here, and a null from runDialog would throw
    // at getPath and end here as well.
    try
    {
      File pathFile = new File( defaultDir);
      String title =  messages.getMessage("1665", false);
      DirectoryDialog dlg = new DirectoryDialog( frame, title);
      dlg.setCreateAllowed(true);
      File selectedFile = dlg.runDialog(pathFile);
      return selectedFile.getPath();
    } 
    catch (Exception e) 
    {
      return null;
    }
  }


  /**
   * constructor
   *
   * @param webApp the managed webapplication
   * @param wc the wallet context that provides the client
   */

  public WalletCommandHandler2(WebApplication webApp,WalletContext wc)
  {
    // The cast requires the context's client to be an OwmoClient; any other type throws
    // ClassCastException here.
    super(webApp,wc);

    client  =  (OwmoClient)wc.getClient();
    traceMessage("Default WRL: " +client.getDefaultDirectory());
  }


  /**
   * uploadWallet method 
   */
  protected void uploadWallet()
  {
    // Uploads only a saved wallet, then picks one of two paths by whether the wallet holds a
    // certificate with SSL key usage.
    String message = null;
    String ldapServer = null;
    String ldapPort = null;
    boolean success = false;
    UploadAuthDialog uploadAuthDialog;
    LdapUploadDialog ldapUploadDialog;
    LdapSslDialog ldapSslDialog;
    String dn = null;

    traceMessage("Uploading the Wallet...");

    if (!client.isSaved())
    {
      traceMessage("Wallet needs to be saved...");
      if (!confirmWarning(messages.getMessage("1403", false)))
      {
        return;
      }
      // saveWallet can end without saving, for example when the chooser is cancelled, so isSaved
      // is checked again.
      saveWallet();
      if (!client.isSaved())
        return;
    }

    // A non-null DN selects the SSL path, which uploads under that DN with no password and the
    // true flag; otherwise the user enters the DN.
    dn  = findSslCertDn();

    //look for SSL cert, if found show SSL Dialog otherwise
    //proceed as usual.
     
    if (dn != null) 
    {
      traceMessage ("A Certificate with key usage SSL exists...");

      String defaultHost    = OwmaProperties.getProperty("LDAPServer");
      String defaultPort    = OwmaProperties.getProperty("LDAPsslPort");

      message = messages.getMessage("1417", false); /* for SSL case */
      ldapSslDialog  =  new LdapSslDialog (frame, message);
      ldapSslDialog.setHost(defaultHost);
      ldapSslDialog.setPort(defaultPort);
      ldapSslDialog.show();

      if (ldapSslDialog.isCancelled())
        return;

      // Host and port must both be non-empty; the DN comes from findSslCertDn and is not asked
      // for.
      while (!ldapSslDialog.isCancelled()) 
      {
        ldapServer = ldapSslDialog.getHost();
        ldapPort = ldapSslDialog.getPort();
        
        if (ldapServer != null && ldapServer.length() > 0
            && ldapPort != null && ldapPort.length() > 0) {
          success =  client.uploadWallet(ldapServer, ldapPort, dn, null, true);
          break;
        } 
        else
        {
          if (!confirmWithDetail(messages.getMessage("1404", false)))
            return;
          ldapSslDialog.setVisible (true);
        }
      }

      // As in downloadWallet, host and port are stored before the cancel check; the port is kept
      // under LDAPsslPort, apart from LDAPsmimePort used by the other path.
      OwmaProperties.setProperty("LDAPServer", ldapServer);
      OwmaProperties.setProperty("LDAPsslPort", ldapPort);
      OwmaProperties.save();

      if (ldapSslDialog.isCancelled())
        return;
      if (!success) 
      {
        showError (messages.getMessage("1402", false));
        return;
      }
    } 
    else
    {
      traceMessage ("NO Certs with keyUsage SSL exists...");

      String defaultHost    = OwmaProperties.getProperty("LDAPServer");
      String defaultPort    = OwmaProperties.getProperty("LDAPsmimePort");

      message = messages.getMessage("1418", false); /* for other cases */
      ldapUploadDialog   =  new LdapUploadDialog (frame, message);
      ldapUploadDialog.setHost(defaultHost);
      ldapUploadDialog.setPort(defaultPort);
      ldapUploadDialog.show();

      if (ldapUploadDialog.isCancelled())
        return;

      while (!ldapUploadDialog.isCancelled ()) 
      {
        ldapServer = ldapUploadDialog.getHost();
        ldapPort = ldapUploadDialog.getPort ();
        dn = ldapUploadDialog.getDn ();
        if (ldapServer != null && ldapServer.length() > 0
            && ldapPort != null && ldapPort.length() > 0
            && dn != null && dn.length () > 0) 
        {
          // The first attempt sends no password; only if it fails is the password dialog shown and
          // the upload tried once more with it.
          success =  client.uploadWallet(ldapServer, ldapPort, dn, null, false);
          break;
        } 
        else 
        {
          if (!confirmWithDetail(messages.getMessage("1404", false)))
            return;
          ldapUploadDialog.setVisible (true);
        }
      }

      OwmaProperties.setProperty("LDAPServer", ldapServer);
      OwmaProperties.setProperty("LDAPsmimePort", ldapPort);
      OwmaProperties.save();

      if (ldapUploadDialog.isCancelled())
        return;
      if (!success) 
      {
        uploadAuthDialog   =  new UploadAuthDialog (frame, messages.getMessage("1418", false));
        uploadAuthDialog.show();

        if (uploadAuthDialog.isCancelled())
          return;
        // An empty password asks whether to edit again; a non-empty one gets exactly one more
        // upload attempt.
        while (!uploadAuthDialog.isCancelled ()) 
        {
          String pass = uploadAuthDialog.getPassword();
          if ( pass != null && pass.length () > 0)
          {
            success =  client.uploadWallet
                (ldapServer, ldapPort, dn, pass, false);
            break;
          } 
          else {
            if (!confirmWithDetail(messages.getMessage("1596", false)))
            return;
            uploadAuthDialog.setVisible (true);
          }
        }

        if (uploadAuthDialog.isCancelled())
          return;
        if (!success) 
        {
          showError (messages.getMessage("1402", false));
          return;
        }
      }
    }

    setStatus (messages.getMessage("1401", false));

    return;
  }

 

  /**
   * Same lists as getNoKeysCommands, built one element at a time: a PKCS11 wallet keeps CERT_IMP
   * enabled.
   */
  protected String[] getLoadedCertCommands()
  {
    String[] exportCmds = null;
    if (client.isPKCS11Wallet()) {
      exportCmds = new String[5];
      exportCmds[0] = "CERT_REM_CR";
      exportCmds[1] = "CERT_REM_USERCERT";
      exportCmds[2] = "CERT_EXP_UC";
      exportCmds[3] = "CERT_EXP_CR";
      exportCmds[4] = "CERT_EXP_WALLET";
    } else {
      exportCmds = new String[6];
      exportCmds[0] = "CERT_REM_CR";
      exportCmds[1] = "CERT_IMP";
      exportCmds[2] = "CERT_REM_USERCERT";
      exportCmds[3] = "CERT_EXP_UC";
      exportCmds[4] = "CERT_EXP_CR";
      exportCmds[5] = "CERT_EXP_WALLET";
    } 
    return exportCmds;
  }


  /**
  changePassword method to help change the wallet password.
  * */

  public void changePassword() 
  {
    // Checks run in order: the old password against the client, then the new password's validity,
    // then its match with the confirmation; each failure asks whether to edit again, and declining
    // returns without any change.
    String dn = null;
    String oldPassword = null;
    String newPassword = null;
    String confirmPassword = null;
    final ChangePasswordDialog chp;

    String message = messages.getMessage("1626", false);
    // The DN shown in the dialog is a fixed string set here rather than one read from the wallet.
    dn = "CN=Pat Example, OU=security, O=Example Org, C=US";
    chp  =  new ChangePasswordDialog (frame,message);
    chp.setDn (dn);
    chp.show();
   
    while (!chp.isCancelled()) 
    {
      oldPassword = chp.getOldPassword();
      newPassword = chp.getNewPassword();
      WalletPassword passwd = new WalletPassword(newPassword);
      confirmPassword = chp.getConfirmPassword();
      if (!client.isValidPassword(oldPassword)) 
      {
        if (!confirmWithDetail(messages.getMessage("1627", false)))
            return;
        else
          chp.setVisible (true);
      }
      else if (!passwd.isValid()) 
      {
        passwd = null;
        if (!confirmWithDetail(messages.getMessage("1415", false)))
          return;
        else 
          chp.setVisible (true);
      } 
      else
      {
        if (!passwd.matches (confirmPassword))
        {
          //both passwords do not match.
          passwd = null;
          if (!confirmWithDetail(messages.getMessage("1597", false) ))
            return;
          else
            chp.setVisible (true);
        } 
        else 
        {
          //passwords both match and effectively change it.
          client.setPassword(newPassword);
          setStatus (messages.getMessage("1628", false));
          break;
        }
       } //else
    } //end of while
  }//changePassword



  /**
   * Returns the list of WALLET commands used after the wallet is deleted.
   * @return String[] list of commands (WALLET commands)
   */

  protected String[] getClosedWalletCommands()
  {
    // Holds the same eight commands as getOpenWalletCommands; deleteWallet disables them after
    // closing the deleted wallet.
    String[] commands = 
    {
      "WALLET_CLOSE", 
      "WALLET_SAVE", 
      "WALLET_SAVE_AS",
      "WALLET_SAVE_SYS",  
      "WALLET_DEL",  
      "WALLET_PASS", 
      "WALLET_UPLOAD", 
      "WALLET_EXP_SSO"
    };
    return commands;
  }  


  /**
   * keyOf method returns the message key unchanged.
   * @param key string the key
   * @return key string the key
   * */

  protected String keyOf(String key) 
  {
      return key;
  }
  /**
   * readCertBytes reads in a certificate, either pasted by the user
   * or from a file
   * @param caption String the title of the dialog
   * @return the certificate bytes
   */

  private byte[] readCertBytes(String caption)
  {
    // Loops on the source chooser: a cancelled paste dialog or an incomplete file choice shows the
    // chooser again, and only cancelling the chooser itself returns null.
    byte[] certBytes = null;

    CertSourceDialog chooser = new CertSourceDialog(frame, caption);
    chooser.show();

    while (!chooser.isCancelled()) 
    {
      if (chooser.isPasteSelected()) 
      {
        // read base64 cert
        CertPasteDialog cpd  =  new CertPasteDialog (frame, caption);
        cpd.show();
        // Pasted text becomes bytes through String.getBytes, which uses the platform default
        // charset.
        if (cpd.isCancelled()) 
        {
          chooser.setVisible (true);
          continue;
        } else
          return (cpd.getText().getBytes());
      } 
      else 
      {
              FileDialog fd = new FileDialog( frame,
                                         caption,FileDialog.LOAD);
              String walletDirectory = client.getWalletDirectory();
              if (walletDirectory != null)
                fd.setDirectory(walletDirectory);
              fd.show();
              String certDirectory = fd.getDirectory();
              String certFile = fd.getFile(); 
  
              // A missing directory or file name, as after cancelling the file dialog, shows the
              // chooser again instead of returning.
              if (certDirectory == null || certFile == null
                  || certDirectory.length() < 1 
                  || certFile.length() < 1)
              {
                chooser.setVisible (true);
                continue;
              }  else 
              {
                certBytes =  client.getCertFromFile (certDirectory, 
                 certFile);
              }
      } //else

      // Reached only after a file read; the bytes from getCertFromFile are returned as given.
      return certBytes;
    } // while
    return  null;
  }


  /**
   * removeCertRequest method to remove a certificate request. 
   * The user is prompted and the action is communicated accordingly.
   */

  protected void removeCertRequest()
  {
    // The entry must have status STATUS_CERT_REQUEST; a completed certificate at the index gets
    // its own error message, and any other status the generic one.
    int index = getSelectedCertReqIndex();
    if (index < 0)
      return;

    if (index >= client.getKpCount())
    {
      showError (messages.getMessage("1408", false));
      return;
    } 

    if (client.getCertStatus (index) != OwmoClient.STATUS_CERT_REQUEST )
    {
      if (client.getCertStatus(index) == OwmoClient.STATUS_CERTIFICATE)
      {
        //not a cert req
        showError (messages.getMessage("1414", false));
        return;
      }
      else
      {
        showError (messages.getMessage("1408", false));
        return;
      }
    }

    if (!confirmAction 
          (messages.getMessage("1410", false)))
       return;
     
        if (!client.deleteCertificateReq 
              (index))
        {
          showError (messages.getMessage("1411", false));
        }
        else
        {
         // Counts are refreshed before the command state is chosen, as in removeUserCert.
         client.updateStatusKpcount();
          //depending on following conditions display or hide import options.
          if 
           (client.getKpCount() == 0)
          {
             String[] importCmds = getNewOpenUploadCommands();
             String[] exportCmds = getNoKeysCommands();
             component.enableAllCommands();
             component.disableCommands (importCmds, exportCmds);
          } 
          else if 
          (client.getCertCount() == 0)
          {
             String[] importCmds = getNewOpenUploadCommands();
             String[] exportCmds = getExpWalletCommands();
             component.enableAllCommands();
             component.disableCommands (importCmds, exportCmds);
          }
          else
          {
            String[] importCmds = getNewOpenCommands();
            String[] exportCmds = getExpWalletCommands();
            component.enableAllCommands();
            component.disableCommands (importCmds, exportCmds);
          }
          component.refreshView();
        }
        return;
  }



  /**
   * createCert method to create a certificate request. The user is 
   * prompted for the subject DN and the key size, and the created
   * cert req is put into the wallet.
   */


  protected void createCert()
  {

    // Prefills the DN from the first certificate request when key pairs exist, loops until a DN is
    // accepted or the dialog is cancelled, then creates the request with the chosen key size.
    String message = messages.getMessage("1637", false);
    final CertRequestDialog crDlg;
    String dn = null;
    int keySize = 0;
    String dnstring = new String();
    CertDnEntryDialog dnQuery;
    boolean success = false;
    boolean domesticPermission = true;
    boolean wasElementPresent = false;
    
    domesticPermission = client.isDomesticVer();

    if (client.getKpCount () > 0) 
    {
      // reverseToken is applied to the stored DN here and to the entered DN just before the
      // request is created.
      dn  =  client.reverseToken (
          client.getFirstCertReqDN ());
      traceMessage(" DN GOT: " + dn);
      crDlg  = new CertRequestDialog (frame, message, dn);
    }
    else 
    {
      crDlg  = new CertRequestDialog (frame, message);
    }

    crDlg.setDomestic(domesticPermission);
    crDlg.show ();

    if (crDlg.isCancelled())
      return;
    
    do {
      keySize = crDlg.getKeySize ();
      dnstring = crDlg.getDn();
      // Any occurrence of the letters CN counts, case-sensitive and anywhere in the string; for
      // "CN=web, O=Example" indexOf returns 0, so the DN passes.
      int index = dnstring.indexOf ("CN");
      if (index != -1)
        wasElementPresent=true;
      else
        wasElementPresent=false;

      // In advanced mode the flag is reset first, so a re-shown request dialog starts in simple
      // mode, and the DN from the entry dialog replaces the typed one.
      if (crDlg.isAdvancedSelected()) 
      {
        crDlg.setAdvancedSelected (false);
        String title = messages.getMessage("1638", false);
        dnQuery = new CertDnEntryDialog (frame, title);
        dnQuery.setKeySize (keySize);
        dnQuery.setDn (dnstring);
        dnQuery.show ();

        // continue jumps to the while test, so cancelling the re-shown request dialog ends the
        // loop.
        if (dnQuery.isCancelled())
        {
          crDlg.setVisible (true);
          continue;
        } 
        else
        {
          dnstring = dnQuery.getDn();
          if (dnstring == null || dnstring.length () == 0)
          {
            //open the dn Entry Dialog again, with showError message...
            showError (messages.getMessage("1639", false));
            crDlg.setVisible (true);
            continue;
          } else
          {
            success =true;
            break;
          }
        } //end else
      }
      else
      {
        // Without CN the user can edit again or abandon; with it the dialog is hidden and the DN
        // accepted.
        if (!wasElementPresent) 
        {
          if (!confirmWithDetail(messages.getMessage("1640", false)))
            return; /* user clicks cancel */ 
          else {
            crDlg.setVisible (true); /* user clicks edit dn */ 
            continue;
          } 
        } //!wasElement present
        else
         {
            crDlg.setVisible (false);
            success = true;
            break;
         } //else elementpresent
       } //elseif
     } while(!crDlg.isCancelled());
    
    // Catches a cancel on a re-shown request dialog, which also ended the loop above.
    if (crDlg.isCancelled()) {
       return;
    }
    dn  =  client.reverseToken( dnstring);
    traceMessage ( "Certificate Request DN: "+dn );

    if (client.createCertificateRequest (dn, keySize)) 
    {
      traceMessage ("Create Cert req. successsful.");
      success = true;
    }
    else
    {
      showError (messages.getMessage("1641", false));
      success = false;
    }
     
    // Both branches end with the same alert; they differ only in the disabled lists, with
    // WALLET_UPLOAD also disabled while there are no certificates.
    if (success) 
    {

      component.refreshView();
      if (client.getCertCount() == 0)
      {
        String[] importCmds = getNewOpenUploadCommands();
        String[] exportCmds = getExpWalletCommands();
        component.enableAllCommands();
        component.disableCommands (importCmds, exportCmds);
        showAlert( messages.getMessage("1081", false));
      }
      else 
      {
        String[] importCmds = getNewOpenCommands();
        String[] exportCmds = getExpWalletCommands();
        component.enableAllCommands();
        component.disableCommands (importCmds, exportCmds);
        showAlert( messages.getMessage("1081", false));
      }
    }
    return;
  }

  /**
   * openWallet method for File menu "Open Wallet".
   */

  protected void openWallet()
  {
    // Opens a wallet from a chosen directory with at most MAX_ATTEMPTS passwords, tests a PKCS11
    // wallet, then sets the commands and the auto-login option.
    int openCount = 0;
    WalletOpenDialog wodlg = null;

    String cwd = client.getDefaultDirectory();

    traceMessage("Default Dir: "+ cwd);
    // A missing default directory only triggers a prompt; if the user goes on, the chooser still
    // starts from that path.
    if (!fileExists (cwd)) 
    {
      if 
       (!confirmAction (messages.getMessage 
           (keyOf("1600"), false)))
      {
        return;
      }
    }

    String walletDir = chooseDirectory (cwd);

    if (walletDir != null && walletDir.length () > 0)
    {
      // A directory without a readable ewallet.p12 or ewallet.der is rejected before any password
      // is asked.
      if (!hasWalletFiles (walletDir))
      {
        showError (messages.getMessage("1602", false));
        return;
      }
    } 
    else
      return;

    // The open dialog is given a fixed DN string set here.
    String dn = "CN=Pat Example, OU=security, O=Example Org, C=US";
    wodlg = new WalletOpenDialog (frame,  messages.getMessage("1601", false));
    wodlg.setPrompt (messages.getMessage("1603", false));
    wodlg.setDn (dn);
    wodlg.show();

    if (wodlg.isCancelled())
      return;

    boolean success = false;

    // open up the wallet

    while (!wodlg.isCancelled())
    {
      // Same counting as in downloadWallet: with MAX_ATTEMPTS at 3, the third failed password
      // shows the error and returns.
      openCount++;
      String password = wodlg.getPassword();

      success = client.loadWallet(walletDir,password);
      
      if (success)
      {
        break;
      }
      else 
      {
        if (openCount >= MAX_ATTEMPTS) {
          showError (messages.getMessage("1692", false));
          return;
        }
        if (!confirmWithDetail (messages.getMessage("1604", false))) {
          success = false;
          break;
        }
        //show again, clear the password.
        wodlg.setPassword ("");
        wodlg.setVisible (true);
      }
    } //end while
    
    /* success =  true if we are out of loop to open Wallet.
     * Now test it if it was PKCS11.
     */
    
     if (success == true && client.isPKCS11Wallet()) {  
      // Only a PKCS11 wallet is tested; a failed test goes through closeWallet below, like a
      // failed or abandoned password.
      success = testPkcs11Wallet();
    }
    
    if (!success) {
      client.closeWallet();
      return;
    }
    component.refreshView();

    setStatus (messages.getMessage("1605", false));

    // With no key pairs the loaded-cert list is used, which also disables the certificate removal
    // and export commands.
    if (client.getKpCount() == 0)
    {
      String[] importCmds = getNewOpenCommands();
      String[] exportCmds = getLoadedCertCommands();
      component.enableAllCommands();
      component.disableCommands (importCmds, exportCmds);
    }
    else if 
      (client.getCertCount() == 0)
    {
      String[] importCmds  =  getNewOpenUploadCommands();
      String[] exportCmds = getExpWalletCommands();
      component.enableAllCommands();
      component.disableCommands (importCmds, exportCmds);
    }
    else
    {
      String[] importCmds  =  getNewOpenCommands();
      String[] exportCmds = getExpWalletCommands();
      component.enableAllCommands();
      component.disableCommands (importCmds, exportCmds);
    }
    //enable save  checkbox if sso wallet exists
    if(hasSsoWallet(walletDir))
    {
      component.setAutoLoginSelected(true);
    }
    else
    {
      component.setAutoLoginSelected(false);
    }

    return;
  }


  /**
   * Only the first selection is used, and its type must read TC: followed by a number, so "TC:0"
   * yields 0; errors are shown here, and the current selection component is cleared after parsing
   * whether or not it succeeded.
   */
  private int getSelectedTrustPointIndex()
  {
    try 
    {
      Selection sel  [] = component.getSelectionManager ().getAllSelections();
      if (sel == null || sel.length <= 0 || sel[0] == null) 
      {
        traceMessage("Unable to read TC selection");
        showError (messages.getMessage("1649", false));
        return -1;
      }
      
      String index = sel[0].getType ();
      int val = parseTrustPointIndex (index, "TC");
      
      if (val < 0)
        showError (messages.getMessage("1649", false));

      traceMessage ("Selected TC index= " +val );
      component.setCurrentSelectionComponent (null);

      return val;
    } catch (Exception e) 
    {
      traceMessage("Exception : "  + e.toString()); 
      showError (messages.getMessage("1649", false));
      return -1;
    }
  }


  /**
   * getExpWalletCommands method to return the list of export commands 
   *  for the current wallet type: CERT_EXP_WALLET for a PKCS11 wallet,
   *  none otherwise.
   */



  protected String[] getExpWalletCommands()
  {
    // A file wallet gets an empty array, so disableCommands receives nothing extra for it.
    String [] exportCmds = null;

    if (client.isPKCS11Wallet()) {
      exportCmds =  new String[1];
      exportCmds[0]="CERT_EXP_WALLET";
    } else {
      exportCmds =  new String[0];
    }
    return exportCmds;
  }

  /**
   * remove code SSO Wallet, to delete SSO wallet from wallet dir.
   */

  protected boolean deleteSsoWallet(String walletDir)
  {
    // The result comes from exists() after delete, so a directory that never had cwallet.sso also
    // returns true.
    try
    {
      File f = new File(walletDir, "cwallet.sso");
      f.delete();
      return !f.exists();
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * disableAutoLogin Method to delete SSO wallet
   */

  private boolean disableAutoLogin()
  {
     // A null directory counts as nothing to delete and returns true.
     try {
         String walletDirectory  =  client.getWalletDirectory();
         if 
          (walletDirectory == null)
         return true; 

         return deleteSsoWallet(walletDirectory);
     } 
     catch (Exception e)
     {
         showError (messages.getMessage("1620", false));
         traceMessage(e.toString ());
         return false;
     }
  }
 
  /**
   * Writes every trusted certificate with its header lines into one file; with none, the empty
   * text is still passed to writeB64Identity.
   */
  protected void exportAllTrustCerts()
  {
    int trustedCertCount = 0;
    String wholeB64File = new String ();
    FileDialog fd = new FileDialog( frame,
           messages.getMessage("1689", false),FileDialog.SAVE);
    String walletDirectory = client.getWalletDirectory();
    if (walletDirectory != null)
      fd.setDirectory(walletDirectory);

    do {
        fd.show();
        wholeB64File = new String ();

        String saveDirectory = fd.getDirectory();
        String saveFileName = fd.getFile(); 

        //get the Trusted Certificates...
        trustedCertCount = client.getTrustedCertCount();
        for (int i =0; i<trustedCertCount; i++)
        {

               String dn = client.getTrustedCert (i).getSubjectDn();
               String issuer = client.getTrustedCert (i).getIssuerDn();
               String serial = client.getTrustedCert (i).getSerialNumber();
               String certData = client.getB64TrustedCert (i);

               wholeB64File = wholeB64File + "# "
                + messages.getMessage("1067", false)+ dn 
               + "\n" + "# "+ messages.getMessage("1068", false)
               + issuer + "\n" +
               "# "+messages.getMessage("1058", false)+ 
               serial + "\n" +
               certData + "\n";
        } //for trustedCert Count
     
        int retval = client.writeB64Identity (wholeB64File, saveDirectory, 
           saveFileName);
        if (retval == 0) 
        {
          setStatus (messages.getMessage("1690", false));
          return;
        } 
        else if (retval == -2)
        {
          //operation cancelled
          setStatus ("");
          return;
        }
    } while ((confirmWithDetail(messages.getMessage("1691", false))));

    return;
   }



  /**
   * Substring test: a usage string containing SSL anywhere, in upper case, qualifies; null does
   * not.
   */
  private boolean isSslUsage (String usage) 
  {
    int index = -1;

    if (usage == null)
      return false;

    index = usage.indexOf("SSL");
    if (index == -1)
      return false;
    return true;
  }

  /**
   * For a PKCS11 wallet, calls testWallet until it succeeds or the user stops; any other wallet
   * returns true without a test.
   */
  public boolean testPkcs11Wallet (){
    
    String pkcsLib = null;
    String pkcsLibPwd = null; 
    int errorCount = 0;
    
    if (client.isPKCS11Wallet()) 
    {
      while (true)
      {
        try 
        {
          client.testWallet();
          return true;
        } catch (NZException e) {
          // Errors 43002 and 43000 show an error and then ask for new library settings; 43001 asks
          // whether to go on, naming the token, and declining returns false; any other code
          // returns false. Only 43002 raises errorCount.
          if (43002 == e.error) {
            showError(e.error+". "+messages.getMessage("1823", false));
            errorCount++;
          } else if (43000 == e.error) {
            showError(e.error+". "+messages.getMessage("1824", false));
          } else if (43001 == e.error) {
            if(!confirmWithDetail(e.error+". "+messages.getMessage("1825", false)+client.getPKCS11Token()))
              return false;
          } else {
            showError(e.error+". "+messages.getMessage("1833", false));
            return false;
          }
          if ((e.error ==  43000) || (e.error ==  43002)) {
            String caption = messages.getMessage("1822", false);
            Pkcs11SettingsDialog  pkcsDialog = new Pkcs11SettingsDialog (frame, caption);
            pkcsDialog.resetFields();
            pkcsDialog.show();

            // Same empty-password loop as in newWallet.
            while (!pkcsDialog.isCancelled() && ("".equals(pkcsDialog.getPassword())))
            {
              if (
                  (!pkcsDialog.isCancelled() && "".equals(pkcsDialog.getPassword())))
              {
                showError (messages.getMessage("1596", false));
              }
              pkcsDialog.show (); //show again.
            }

            if (pkcsDialog.isCancelled())  //ask if user cancelled
               return false;

            pkcsLib = pkcsDialog.getLibrary();
            // The library and password from the dialog are set on the client before the next
            // testWallet call.
            client.setPKCS11Library(pkcsLib);
            pkcsLibPwd = pkcsDialog.getPassword();
            if (pkcsLibPwd != null) {
              if (pkcsLibPwd.equals(""))
                showError (messages.getMessage("1596", false));
              else 
                client.setPKCS11Pwd(pkcsLibPwd);
            }
          }

          // Checked after each handled failure; only errorCount, raised by 43002, can reach
          // MAX_ATTEMPTS, so the third 43002 ends the test.
          if (errorCount >= MAX_ATTEMPTS)
          {
            showError (messages.getMessage("1692", false));  
            return false;
          }
        }
       }
    }
    return true;
  }



  /**
   *   getNewOpenUploadCommands method
   */
  protected String[] getNewOpenUploadCommands()
  {
    // Like getNewOpenCommands but also disables WALLET_UPLOAD; used while the wallet holds no
    // certificates.
    String[] exportCmds = new String[3];
    exportCmds[0] =  "WALLET_NEW";
    exportCmds[1] =  "WALLET_OPEN";
    exportCmds[2] =  "WALLET_UPLOAD";

    return exportCmds;
  }

  /**
   * Returns the shared client, which is null after exitWallet or an accepted canExit.
   */
  public OwmoClient getClient() {
    return client;
  }


  /**
   * Needs readable wallet files and the current password; after deletion the auto-login copy is
   * removed, the client closed and the wallet commands disabled.
   */
  protected void deleteWallet()
  {
     String pwd = null;
     String walletDir = client.getWalletDirectory();

     if (!hasWalletFiles(walletDir))
     {
       showError (messages.getMessage("1621", false) +walletDir);
       return;
     }
 
     String message = messages.getMessage("1622", false);
     WalletPasswordDialog simpleReadDialog;
     simpleReadDialog = new WalletPasswordDialog (frame, message);
     simpleReadDialog.setWalletDirectory(walletDir);
     simpleReadDialog.show();
   

     while (!simpleReadDialog.isCancelled()) 
     {  
       pwd = simpleReadDialog.getPassword();
       // A valid password is the only way to deletion; an invalid one asks whether to retry, and
       // declining ends the loop with nothing changed.
       if (client.isValidPassword(pwd))
       {
         //check if wallet exists 
         if (walletFileExists(walletDir))
         {
           client.deleteWallet();
           // A failed removal of cwallet.sso is reported, but the close and the command update
           // still happen.
           if (!disableAutoLogin ()) {
             showError (messages.getMessage("1620", false));
           }
           //wallet deleted successfully
           client.closeWallet();
           component.refreshView();
           String[] importCmds = getClosedWalletCommands();
           String[] exportCmds = getCertCommands();
           component.enableAllCommands();
           component.disableCommands (importCmds, exportCmds);
           showAlert (messages.getMessage("1624", false));
         }
         else
         {
           showError (messages.getMessage("1625", false));
         }
         break;
       } 
       else
       {
         //invalid password.
         if (!confirmWithDetail(messages.getMessage("1623", false)))
               break;
         else
           simpleReadDialog.setVisible (true);
       }
      } // end while
     return;
   }


  /**
   * @param s     the selection type
   * @param type  the identifier that is followed by ":" ("TC")
   * @return the index. else -1 if the identifier cannot be found or if the 
                     parsing fails
   */
  private int parseTrustPointIndex (String s, String type)
  {
    // Unlike the CERT parsers, this prefix includes a colon: "TC:4" gives 4 and "TC4" gives -1.
    String prefix = type +":";
    try 
    {
      if (!s.startsWith (prefix))
        return -1;
      return Integer.parseInt (s.substring (prefix.length ()).trim ());
    } catch (Exception e)
    {
      traceMessage("Exception : "  + e.toString());
      return -1;
    }
  }


  /**
   * isSslUserCert returns whether the key pair at the given index holds
   * a valid user certificate with SSL key usage.
   */

  private boolean isSslUserCert (int index)
  {
    // The bounds check comes first, so getCertStatus and getUserCert are reached only for an index
    // below getKpCount.
    if (index < client.getKpCount()
        && client.getCertStatus (index) == OwmoClient.STATUS_CERTIFICATE
        && isSslUsage (client.getUserCert (index).getKeyUsage()))
      return true;
    return false;
  }


  /**
   * getSelectedCertIndex return the index of the selected cert. 
   * @return int index. -1 if can't identify a cert.
   */

  private int getSelectedCertIndex ()
  {
      // Same flow as getSelectedTrustPointIndex with the CERT prefix; each failure shows the same
      // error before returning -1.
      try 
      {
        Selection sel  [] = component.getSelectionManager().getAllSelections();
        if (sel == null || sel.length <= 0 || sel[0] == null) 
        {
          traceMessage("Unable to read Cert selection");
          showError (messages.getMessage("1409", false));
          return -1;
        }
        
        String index = sel[0].getType ();
        int val = parseCertIndex (index, "CERT");
        
        if (val < 0)
          showError (messages.getMessage("1409", false));
        traceMessage ("Selected CERT index= " +val );

        component.setCurrentSelectionComponent (null);
        return val;

      } catch (Exception e) 
      {
        traceMessage("Exception : "  + e.toString());
        showError (messages.getMessage("1409", false));
        return -1;
      }
    }

  private int getSelectedCertReqIndex ()
  {
      try 
      {
        // Parses the same CERT-prefixed type as getSelectedCertIndex but reports failures with the
        // certificate-request error message.
        Selection sel  [] = component.getSelectionManager().getAllSelections();
        if (sel == null || sel.length <= 0 || sel[0] == null) 
        {
          traceMessage("Unable to read CR selection");
          showError (messages.getMessage("1408", false));
          return -1;
        }
        String index = sel[0].getType ();

        int val = parseCertReqIndex (index, "CERT");
        if (val < 0){
          showError (messages.getMessage("1408", false));
        }

        traceMessage ("Selected CR index= " +val );
        component.setCurrentSelectionComponent (null);
        return val;
      } catch (Exception e) 
      {
        traceMessage("Exception : "  + e.toString());
        showError (messages.getMessage("1408", false));
        return -1;
      }
  }

}
