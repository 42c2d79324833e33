package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.LicenseLockWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingServerWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.gui.ResourceUtils;
import dev.gui.UIUtils;
import dev.gui.wizard.InternetConnectionWizardPane;
import dev.gui.wizard.MessageWizardPane;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;
import dev.lang.BitTools;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;

public class LicenseLockWizard extends BasicLicenseWizard
{
static ResourceBundle res;

protected LicenseLockWizardPane fLicenseLockWizardPane;
protected InternetConnectionWizardPane fInternetConnectionWizardPane;
protected MessageWizardPane fMessageWizardPane;
protected LicensingServerWizardPane fLicensingServerWizardPane;
protected LicenseLockProgressPane fLicenseLockProgressPane;

protected ProgressWizardPane.Operation fInitConnectionOperation=new ProgressWizardPane.Operation(res.getString(strs[6]),res.getString(strs[11]));
protected ProgressWizardPane.Operation fConnectingOperation=new ProgressWizardPane.Operation(res.getString(strs[10]),res.getString(strs[4]));
protected ProgressWizardPane.Operation fCanLockOperation=new ProgressWizardPane.Operation(res.getString(strs[14]),res.getString(strs[7]));
protected ProgressWizardPane.Operation fAcquiringLockOperation=new ProgressWizardPane.Operation(res.getString(strs[5]),res.getString(strs[9]));
protected ProgressWizardPane.Operation fWaitingOperation=new ProgressWizardPane.Operation(res.getString(strs[12]),res.getString(strs[13]));

protected LicenseHostPro fLicenseHost;

protected WizardPane fFinishWizardPane;

public static final int OPTION_TRY_AGAIN=1;
public static final int OPTION_WAIT=2;
public static final int OPTION_CHOOSE_LS=4;
public static final int DEFAULT_OPTIONS=OPTION_TRY_AGAIN|OPTION_WAIT;

protected boolean fLockLicenseResult=false;

public static final int SLEEP_DECORATION=700;
public static final int SLEEP_NEXT_TRY=25000;//25 sec
public static final int SLEEP_NEXT_TRY_PERIOD=1000;
protected static final Icon WIZARD_ICON;

public LicenseLockWizard(Component parent)
{
super(parent);
init();
((JPanel)getContentPane()).putClientProperty(strs[3],strs[8]);
}

public LicenseLockWizard()
{
this(null);
}

public void setProductInfo(ProductInfo productInfo)
{
super.setProductInfo(productInfo);
setTitle(productInfo.getShortName()+strs[16]+res.getString(strs[0]));
}

public InternetConnectionWizardPane getInternetConnectionWizardPane()
{
return fInternetConnectionWizardPane;
}

public LicenseLockWizardPane getLicenseLockWizardPane()
{
return fLicenseLockWizardPane;
}

public LicenseLockProgressPane getLicenseLockProgressPane()
{
return fLicenseLockProgressPane;
}

private void init()
{
setTitle(res.getString(strs[0]));
setWizardIcon(WIZARD_ICON);

fLicenseLockWizardPane=new LicenseLockWizardPane();
addWizardPane(fLicenseLockWizardPane);

fLicensingServerWizardPane=new LicensingServerWizardPane() {
	private static final String sentinel;


	public int finish() {
		int result = super.finish();
		if(result == 1) {
			fLicenseHost.getLicensingServiceSupport()
					.setLicensingServerAddress(this.getLicensingServer());
		}

		return result;
	}

	public String next() {
		String name = super.next();
		// interned string, compared by reference
		if(name != sentinel) {
			fLicenseHost.getLicensingServiceSupport()
					.setLicensingServerAddress(this.getLicensingServer());
		}

		return name;
	}

	static {
		char[] data = "6K]<<\tKP>\u0001\u001fPH< ".toCharArray();
		for(int i = 0; i < data.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 82;
			}
			data[i] = (char)(data[i] ^ key);
		}
		sentinel = new String(data).intern();
	}

};
addWizardPane(fLicensingServerWizardPane);

fInternetConnectionWizardPane=new InternetConnectionWizardPane();
addWizardPane(fInternetConnectionWizardPane);

fMessageWizardPane=new MessageWizardPane();
addWizardPane(fMessageWizardPane);

fLicenseLockProgressPane=new LicenseLockProgressPane();
fLicenseLockProgressPane.addOperation(fInitConnectionOperation);
fLicenseLockProgressPane.addOperation(fConnectingOperation);
fLicenseLockProgressPane.addOperation(fCanLockOperation);
fLicenseLockProgressPane.addOperation(fAcquiringLockOperation);
fLicenseLockProgressPane.addOperation(fWaitingOperation);
addWizardPane(fLicenseLockProgressPane);

UIUtils.applyComponentOrientation(this);
}

public LicenseHostPro getLicenseHost()
{
return fLicenseHost;
}

public void setLicenseHost(LicenseHostPro licenseHost)
{
fLicenseHost=licenseHost;
}

public LicenseReader getLicenseReader()
{
return (fLicenseHost!=null)?fLicenseHost.getLicenseReader():super.getLicenseReader();
}

public boolean executeModal()
{
fLockLicenseResult=false;
setActiveWizardPane(fLicenseLockWizardPane);
return super.executeModal();
}

public int getOptions()
{
return fLicenseLockWizardPane.getOptions();
}

public void setOptions(int options)
{
fLicenseLockWizardPane.setOptions(options);
}

public String getIssueDescription()
{
return fLicenseLockWizardPane.getIssueDescription();
}

public void setIssueDescription(String issueDescription)
{
fLicenseLockWizardPane.setIssueDescription(issueDescription);
}

public String getIssueName()
{
return fLicenseLockWizardPane.getIssueName();
}

public void setIssueName(String issueName)
{
fLicenseLockWizardPane.setIssueName(issueName);
}

protected int doFinish()
{
boolean ok=false;
if(	fActiveWizardPane instanceof LicenseLockWizardPane ||
	fActiveWizardPane instanceof InternetConnectionWizardPane ||
	fActiveWizardPane instanceof LicensingServerWizardPane
   )
	{
	ok=fActiveWizardPane.finish()==1;
	if(ok)
		{
		fFinishWizardPane=fActiveWizardPane;

		switch(fLicenseLockWizardPane.getSelectedOption())
			{
			case OPTION_TRY_AGAIN:
				fWaitingOperation.setVisible(false);
				fCanLockOperation.setVisible(false);
				break;
			case OPTION_WAIT:
				fWaitingOperation.setVisible(false);
				fCanLockOperation.setVisible(true);
				break;
			}

		fLockLicenseResult=false;
		fLicenseLockProgressPane.setBackPaneName(fActiveWizardPane.getName());
		setActiveWizardPane(fLicenseLockProgressPane);

		ok=false;
		}
	}
else
	{
	ok=super.doFinish()==1;
	}
return ok?1:0;
}

public void processLockLicenseResult()
{
if(fLockLicenseResult)
	{
	setModalResult(1);
	setVisible(false);
	}
else
	{
	if(fFinishWizardPane!=null) setActiveWizardPane(fFinishWizardPane);
	}
}

protected void tryOnce()
{
fInitConnectionOperation.setStatus(2);

LicensingServiceSupport lss=fLicenseHost.getLicensingServiceSupport();
LicensingService ls=null;

fInitConnectionOperation.setStatus(3);
fConnectingOperation.setStatus(2);

try
	{
	lss.release();
	ls=lss.getLicensingService();
	}
catch(RuntimeException ex)
	{
	fConnectingOperation.setStatus(4);
	lss.setLockResult(LicensingServiceSupport.createResult(ex));
	error(lss.getLockResult());
	}
if(ls!=null)
	{
	fConnectingOperation.setStatus(3);
	fAcquiringLockOperation.setStatus(2);

	if(lss.lockLicense(false))
		{
		fAcquiringLockOperation.setStatus(3);
		fLockLicenseResult=true;
		}
	else
		{
		fAcquiringLockOperation.setStatus(4);
		error(lss.getLockResult());
		}
	}
}

protected void error(LicensingServiceResult lsr)
{
error(getMessage(lsr));
}

protected String getMessage(LicensingServiceResult lsr)
{
return lsr.getResult()==LicensingServiceResult.RESULT_NO_FREE_LICENSE?
	(res.getString(strs[1])+" "+res.getString(strs[2])):
	lsr.getMessage();
}

protected void tryWait()
{
fInitConnectionOperation.setStatus(2);

LicensingServiceSupport lss=fLicenseHost.getLicensingServiceSupport();
LicensingService ls=null;

fInitConnectionOperation.setStatus(3);

String seconds=res.getString(strs[15]);
try
	{
	while(true)
		{
		fConnectingOperation.setStatus(2);
		ls=null;
		try
			{
			lss.release();
			ls=lss.getLicensingService();
			}
		catch(RuntimeException ex)
			{
			fConnectingOperation.setStatus(4);
			lss.setLockResult(LicensingServiceSupport.createResult(ex));
			}
		if(ls!=null)
			{
			fConnectingOperation.setStatus(3);
			fCanLockOperation.setStatus(2);
			LicensingServiceResult lsr=lss.canLockLicense();
			if(lsr.getResult()==LicensingServiceResult.RESULT_OK)
				{
				fCanLockOperation.setStatus(3);
				fAcquiringLockOperation.setStatus(2);
				if(lss.lockLicense(false))
					{
					fAcquiringLockOperation.setStatus(3);
					fLockLicenseResult=true;
					break;
					}
				else
					{
					Thread.currentThread().sleep(SLEEP_DECORATION);
					fAcquiringLockOperation.setStatus(4);
					fAcquiringLockOperation.setStatusText(getMessage(lss.getLockResult()));
					}
				}
			else
				{
				Thread.currentThread().sleep(SLEEP_DECORATION);
				fCanLockOperation.setStatus(4);
				fCanLockOperation.setStatusText(getMessage(lsr));
				fAcquiringLockOperation.setStatus(4);
				}
			}
		else
			{
			fConnectingOperation.setStatus(4);
			fConnectingOperation.setStatusText(getMessage(lss.getLockResult()));
			fCanLockOperation.setStatus(4);
			fAcquiringLockOperation.setStatus(4);
			}
		fWaitingOperation.setVisible(true);
		fWaitingOperation.setStatus(2);
		int portions=SLEEP_NEXT_TRY/SLEEP_NEXT_TRY_PERIOD;
		for(int i=0;i<portions;i++)
			{
			fWaitingOperation.setStatusText(
				(SLEEP_NEXT_TRY/portions*(portions-i)/1000)+" "+seconds);
			Thread.currentThread().sleep(SLEEP_NEXT_TRY/portions);
			}

		fWaitingOperation.setStatus(1);
		fWaitingOperation.setVisible(false);

		fConnectingOperation.setStatus(1);
		fConnectingOperation.setStatusText(null);

		fCanLockOperation.setStatus(1);
		fCanLockOperation.setStatusText(null);

		fAcquiringLockOperation.setStatus(1);
		fAcquiringLockOperation.setStatusText(null);
		}
	}
catch(Exception ex){}
}

public boolean isLicensingServerAddressKnown()
{
return fLicenseHost.getLicensingServiceSupport().isLicensingServerAddressKnown();
}

public void lockLicense()
{
switch(fLicenseLockWizardPane.getSelectedOption())
	{
	case OPTION_TRY_AGAIN:
		tryOnce();
		break;
	case OPTION_WAIT:
		tryWait();
		break;
	}
	
if(isLicensingServerAddressKnown() || !BitTools.checkBit(getOptions(),OPTION_CHOOSE_LS))
	{
	fFinishWizardPane=fLicenseLockWizardPane;
	}
else
	{
	fFinishWizardPane=fLicensingServerWizardPane;
	}
}

// encoded strings, decoded when the class is loaded
private static final String strs[]=
{
"?m\tny\u0004k\u0010dT\u0017]\u001elR\u001fg","=m5cT\u0016g5iO\u0010g\u0004vC","$c\u0003qy\u001cp5qT\n]\u0006dR\u0016p",";g\u0006uo7","0m\u0004kC\u0010v\u0003kA,m\u001a\u0060T\u0012v\u0003jH,f\u000fvE\u0001k\u001aqO\u001cl","2a\u001bpO\u0001g5iI\u0010i5jV\u0016p\u000bqO\u001cl",":l\u0003qy\u0010m\u0004kC\u0010v\u0003jH,m\u001a\u0060T\u0012v\u0003jH","0j\u000ffM,n\u0005fM,m\u001a\u0060T\u0012v\u0003jH,f\u000fvE\u0001k\u001aqO\u001cl","\u001fk\t\u0060H\u0000g5iI\u0010i5rO\tc\u0018a","2a\u001bpO\u0001g5iI\u0010i5jV\u0016p\u000bqO\u001cl5aC\u0000a\u0018lV\u0007k\u0005k",
"0m\u0004kC\u0010v\u0003kA,m\u001a\u0060T\u0012v\u0003jH",":l\u0003qy\u0010m\u0004kC\u0010v\u0003jH,m\u001a\u0060T\u0012v\u0003jH,f\u000fvE\u0001k\u001aqO\u001cl","$c\u0003qO\u001de5jV\u0016p\u000bqO\u001cl","$c\u0003qO\u001de5jV\u0016p\u000bqO\u001cl5aC\u0000a\u0018lV\u0007k\u0005k","0j\u000ffM,n\u0005fM,m\u001a\u0060T\u0012v\u0003jH"," g\tjH\u0017q","S/J","\u0010m\u0007+L\u0003,\u001awI\u0007g\tqO\u001clDbS\u001a,\u000elG\u001fm\rv\b\u0003p\u0005+t\u0016q","\u0010m\u0007+L\u0003,\u001awI\u0007g\tqO\u001clDbS\u001a,\u000elG\u001fm\rv\b\u0003p\u0005+j\u001aa\u000fkU\u0016N\u0005fM$k\u0010dT\u0017","\u001ao\u000bbC\u0000-\u0006lE\u0016l\u0019\u0060y\u001fm\tny\u0004k\u0010dT\u0017,\u001akA"
};

static
{
for(int j=0;j<strs.length;j++)
	{
	strs[j]=unmask(toChars(strs[j]));
	}
}

private static char[] toChars(String s)
{
char data[]=s.toCharArray();
if(data.length<2) data[0]^=0x26;
return data;
}

private static String unmask(char data[])
{
for(int i=0;i<data.length;i++)
	{
	switch(i%5)
		{
		case 0: data[i]^=115;break;
		case 1: data[i]^=2;break;
		case 2: data[i]^=106;break;
		case 3: data[i]^=5;break;
		default: data[i]^=38;break;
		}
	}
return new String(data).intern();
}

static Class wizardClass;

static Class classForName(String className)
{
try
	{
	return Class.forName(className);
	}
catch(ClassNotFoundException ex)
	{
	throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
}

static
{
res=ResourceBundle.getBundle(strs[17]);
WIZARD_ICON=ResourceUtils.loadImageIcon(wizardClass==null?(wizardClass=classForName(strs[18])):wizardClass,strs[19]);
}

}
