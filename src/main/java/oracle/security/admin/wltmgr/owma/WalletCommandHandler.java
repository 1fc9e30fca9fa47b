/*
 * Abstract command router for the wallet manager. It receives command events and turns them into
 * calls to abstract wallet and certificate operations that a subclass implements, and it provides
 * shared alert and confirmation dialogs. An event carries either a positive numeric ID, registered
 * through registerListeners and routed by dispatchCommandId, or a string command, marked by ID -1
 * and routed by dispatchCommand. Every dialog is parented on the application frame and titled with
 * message "1586", the same text OwmaApp uses as the application name.
 */
package oracle.security.admin.wltmgr.owma;

import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.security.admin.util.AdminTRACE;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.appContainer.ImageLoader;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandAdapter;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandEvent;
import oracle.sysman.emSDK.common.nls.MessageBundle;

public abstract class WalletCommandHandler extends CommandAdapter {

  public static final String certificateSubject =
    "CN=Sample User, OU=security, O=Example Org, C=US";
  protected WebApplication application = null;
  /**
   * Wallet component that receives the help command in commandIssued.
   */
  protected WalletContext component = null;
  protected static MessageBundle messages = new MessageBundle("Owm");
  protected ImageLoader imageLoader;
  /**
   * Parent of every alert; set from the application frame in the constructor.
   */
  protected BufferedFrame frame = null;
  /**
   * The runAlert result that the confirm methods treat as acceptance; any other value counts as a
   * refusal.
   */
  public static final int YES_RESULT = 1;
  public static final String OK_STATUS = "ok";
  
  protected abstract void removeTrustCert();

  protected abstract void removeEtcl();

  protected abstract void saveWalletAs();

  protected abstract void downloadWallet();

  protected abstract void uploadWallet();

  protected abstract void exportUserCert();

  /**
   * Show alert.
   *
   * @param msg  the msg
   */

  protected void showAlert(String msg) {
    // The runAlert result is ignored here, unlike in the confirm methods.
    Alert dialog = new Alert(frame, msg, 2, 1);
    dialog.setTitle(messages.getMessage("1586",false));
      dialog.runAlert();
  }

  /**
   * Command issued.
   *
   * @param event   the event
   */
  public void commandIssued(CommandEvent event) {
    // -1 marks a string command and positive values are numeric IDs; zero and other negative IDs
    // are ignored entirely.
    int commandId = event.getCommandId();
    
    if (commandId == -1) {
      // Clears the status line before each dispatched command, so any status shown afterwards
      // comes from this command.
      setStatus(" ");
      traceMessage("Command: " + event.getCommand());
      // String command "3016" is handled here and never reaches dispatchCommand; getCommand must
      // return non-null for this equals call.
      if (event.getCommand().equals("3016")) {
        component.showHelpContents();
      } else {
        dispatchCommand(event.getCommand());
      }
    } else if (commandId > 0) {
      setStatus(" ");
      traceMessage("Command ID:" + commandId);
      dispatchCommandId(commandId);
    }
  }

  protected abstract void exportTcRequest();

  protected abstract void refreshWallet();

  protected abstract void saveWallet();

  protected abstract  void importCert();

  /**
   * Each of the 18 IDs registered in registerListeners has a case here; any other ID matches no
   * case and does nothing. 9531 and 9541 both import a trusted certificate, and 9542 and 9561 both
   * call exportTcRequest.
   */
  protected void dispatchCommandId(int id) {
    switch (id) {
      case 9501:
        // close wallet
        closeWallet();
        break;
      case 9502:
        // refresh wallet
        refreshWallet();
        break;
      case 9511:
        // delete wallet
        deleteWallet();
        break;
      case 9512:

        // upload wallet
        uploadWallet();
        break;
      case 9513:
        // download wallet
        AdminTRACE.d("in BASECOMM init");
        downloadWallet();
        AdminTRACE.d("in BASEcomm");
        break;
      case 9514:
        // change password
        changePassword();
        break;
      case 9521:
        // export user certificate
        exportUserCert();
        break;
      case 9522:
        exportCertRequest();
        break;
      case 9523:
        // import certificate
        importCert();
        break;
      case 9524:
        // create certificate
        createCert();
        break;
      case 9525:
        // remove certificate in the wallet
        removeUserCert();
        break;
      case 9526:
        removeCertRequest();
        break;
      case 9531:
        // import trusted certificate
        importTrustCert();
        break;
      case 9541:
        // import trusted certificate
        importTrustCert();
        break;
      case 9542:
        exportTcRequest();
        break;
      case 9543:
        removeTrustCert();
        break;
      case 9551:
        removeEtcl();
        break;
      case 9561:
        exportTcRequest();
        break;
    }
  }
  
  public void showError(String err) {
    // Same parent and title as showAlert but a different alert style argument; showErrorMessage
    // routes message "1010" through here.
    Alert dialog = new Alert(frame, err, 0, 1);
    dialog.setTitle(messages.getMessage("1586",false));
      dialog.runAlert();
  }

  /**
   * Sets the status.
   *
   * @param text   the text
   */
  public void setStatus(String text) {
    application.showStatus(text);
  }

  protected abstract void exitWallet();

  protected void showErrorMessage() {
    showError(messages.getMessage("1010",false));
  }
  
  /**
   * Returns true only when runAlert yields YES_RESULT; any other result gives false.
   */
  protected boolean confirmWarning(String msg) {
    Alert dialog =
      new Alert((frame),
                msg, 2,
                3);
    dialog.setTitle(messages.getMessage("1586",false));
    int result = dialog.runAlert();
    if (result == YES_RESULT) {
      return true;
    }
    return false;
  }

  protected abstract void removeCertRequest();

  /**
   * Compares cmd against each known name in turn with equals, so matching is exact and
   * case-sensitive, and an unknown name does nothing. Several names reach the same operation as a
   * numeric ID, for example WALLET_REF and ID 9502 both call refreshWallet.
   */
  protected void dispatchCommand(String cmd) {
    // wallet file operations
    if (cmd.equals("WALLET_NEW")) {
      newWallet();
    } else if (cmd.equals("WALLET_OPEN")) {
      openWallet();
    } else if (cmd.equals("WALLET_CLOSE")) {
      closeWallet();
    } else if (cmd.equals("WALLET_SAVE")) {
      saveWallet();
    } else if (cmd.equals("WALLET_SAVE_AS")) {
      saveWalletAs();
    } else if (cmd.equals("WALLET_SAVE_SYS")) {
      saveWalletSystem();
    } else if (cmd.equals("WALLET_DEL")) {
      deleteWallet();
    }
    // wallet password operations
    else if (cmd.equals("WALLET_PASS")) {
      changePassword();
    }
    // wallet transfer operations
    else if (cmd.equals("WALLET_UPLOAD")) {
      uploadWallet();
    } else if (cmd.equals("WALLET_DOWNLOAD")) {
      downloadWallet();
    }
    // wallet login operation
    else if (cmd.equals("WALLET_LOGIN")) {
      loginWallet();
    } else if (cmd.equals("WALLET_LOGOUT")) {
      logoutWallet();
    }
    // misc. operations
    else if (cmd.equals("WALLET_PREF")) {
      editPreferences();
    } else if (cmd.equals("WALLET_EXP_SSO")) {
      exportSsoWallet();
    } else if (cmd.equals("WALLET_EXIT")) {
      exitWallet();
    }
    // certificate operations
    else if (cmd.equals("CERT_CREAT")) {
      createCert();
    } else if (cmd.equals("CERT_REM_CR")){
       removeCertRequest();
    } else if (cmd.equals("CERT_IMP")) {
      importCert();
    } else if (cmd.equals("CERT_IMP_TC")) {
      importTrustCert();
    } else if (cmd.equals("WALLET_REF"))
        refreshWallet();

    else if (cmd.equals("CERT_REM_USERCERT"))
        removeUserCert();
    else if (cmd.equals("CERT_REM_TC"))
        removeTrustCert();
    else if (cmd.equals("CERT_REM_ETCL"))
        removeEtcl();
    else if (cmd.equals("CERT_EXP_UC"))
        exportUserCert();
    else if (cmd.equals("CERT_EXP_CR"))
        exportCertRequest();
    else if (cmd.equals("CERT_EXP_TCR"))
        exportTcRequest();
    else if(cmd.equals("CERT_EXP_TC_ALL"))
        exportAllTrustCerts();
    else if(cmd.equals("CERT_EXP_WALLET"))
        exportWallet();

  }

  protected abstract void exportWallet();

  /**
   * Same YES_RESULT rule as confirmWarning, but with a different alert style argument.
   */
  protected boolean confirmAction(String msg) {
    Alert dialog =
      new Alert((frame), msg, 1, 3);
    dialog.setTitle(messages.getMessage("1586",false));
    int result = dialog.runAlert();
    if (result == YES_RESULT) {
      return true;
    }
    return false;
  }

  protected abstract void createCert();

  protected abstract void editPreferences();

  protected abstract void exportAllTrustCerts();

  protected abstract void deleteWallet();

  protected abstract boolean importTrustCert();

  protected abstract void loginWallet();

  protected abstract void logoutWallet();

  protected abstract  void closeWallet();

  /**
   * Registers this handler for exactly the IDs that dispatchCommandId handles; a new ID needs both
   * a registration here and a case in that switch to take effect.
   */
  public void registerListeners(TreeDetailAppComponent srcObject) {
    srcObject.addCommandListener(this, 9501);
    srcObject.addCommandListener(this, 9502);
    srcObject.addCommandListener(this, 9511);
    srcObject.addCommandListener(this, 9512);
    srcObject.addCommandListener(this, 9513);
    srcObject.addCommandListener(this, 9514);
    srcObject.addCommandListener(this, 9521);
    srcObject.addCommandListener(this, 9522);
    srcObject.addCommandListener(this, 9523);
    srcObject.addCommandListener(this, 9524);
    srcObject.addCommandListener(this, 9526);

    srcObject.addCommandListener(this, 9525);
    srcObject.addCommandListener(this, 9531);
    srcObject.addCommandListener(this, 9541);
    srcObject.addCommandListener(this, 9542);
    srcObject.addCommandListener(this, 9543);
    srcObject.addCommandListener(this, 9551);
srcObject.addCommandListener(this, 9561);
  }

  protected abstract void exportSsoWallet();

  protected abstract void removeUserCert();

  protected abstract void exportCertRequest();

  /**
   * Appends message "1011" to the caller's text before showing it, then applies the same
   * YES_RESULT rule as the other confirm methods.
   */
  public boolean confirmWithDetail(String msg) {
    Alert dialog =
      new Alert(frame,
                msg + messages.getMessage("1011",false), 1,
                3);
    dialog.setTitle(messages.getMessage("1586",false));
    int result = dialog.runAlert();
    if (result == YES_RESULT) {
      return true;
    }
    return false;
  }

  protected abstract void newWallet();

  protected void traceMessage(String msg) {
    AdminTRACE.d("OWM CommandHandler: " + msg);
  }

  /**
   * a serves as status sink, frame owner and image loader; the cast fails with ClassCastException
   * if the application frame is not a BufferedFrame.
   */
  public WalletCommandHandler(WebApplication a, WalletContext c) {
    super(a);
    component = c;
    frame = (BufferedFrame) a.getFrame();
    application = a;
    imageLoader = a;
    // messages is static, so setting its package here affects every instance of this class.
    messages.setPackage("oracle.security.resources");
  }

  protected abstract void openWallet();

  protected abstract void saveWalletSystem();
public abstract void changePassword();
}
