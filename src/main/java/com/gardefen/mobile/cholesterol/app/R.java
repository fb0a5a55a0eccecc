package com.gardefen.mobile.cholesterol.app;

public final class R {
    public static final class attr {
    }
    public static final class color {
        
        public static final int background=0x7f040005;
        
        public static final int data_color=0x7f04000b;
        
        public static final int image_background=0x7f040004;
        
        public static final int name_color=0x7f04000c;
        
        public static final int search_background=0x7f040009;
        
        public static final int separator=0x7f040008;
        
        public static final int splash_background=0x7f040007;
        
        public static final int splash_title=0x7f040001;
        
        public static final int text=0x7f040002;
        
        public static final int text_alert=0x7f040003;
        
        public static final int text_button=0x7f04000a;
        
        public static final int title_app=0x7f040000;
        
        public static final int title_color=0x7f04000d;
        
        public static final int view_background=0x7f040006;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int alarm=0x7f020001;
        public static final int alert=0x7f020002;
        public static final int arrw=0x7f020003;
        public static final int button=0x7f020004;
        public static final int exitb=0x7f020005;
        public static final int form=0x7f020006;
        public static final int func=0x7f020007;
        public static final int icon_about_normal=0x7f020008;
        public static final int icon_about_pressed=0x7f020009;
        public static final int icon_arrw_normal=0x7f02000a;
        public static final int icon_arrw_pressed=0x7f02000b;
        public static final int icon_exit_normal=0x7f02000c;
        public static final int icon_exit_pressed=0x7f02000d;
        public static final int icon_info_normal=0x7f02000e;
        public static final int icon_info_pressed=0x7f02000f;
        public static final int icon_launcher=0x7f020010;
        public static final int icon_launcher_temp=0x7f020011;
        public static final int icon_mnu_normal=0x7f020012;
        public static final int icon_mnu_pressed=0x7f020013;
        public static final int icon_rem_normal=0x7f020014;
        public static final int icon_rem_pressed=0x7f020015;
        public static final int icon_ser_normal=0x7f020016;
        public static final int icon_ser_pressed=0x7f020017;
        public static final int infob=0x7f020018;
        public static final int loading=0x7f020019;
        public static final int logo=0x7f02001a;
        public static final int logo_color=0x7f02001b;
        public static final int menu=0x7f02001c;
        public static final int nav_down=0x7f02001d;
        public static final int nav_up=0x7f02001e;
        public static final int notification_icon=0x7f02001f;
        public static final int remb=0x7f020020;
        public static final int row=0x7f020021;
        public static final int serb=0x7f020022;
        public static final int titlebar=0x7f020023;
    }
    public static final class id {
        
        public static final int ImageView01=0x7f06000f;
        
        public static final int TextView01=0x7f060009;
        
        public static final int btnDelete=0x7f06001e;
        
        public static final int btnReset=0x7f06001c;
        
        public static final int btnSave=0x7f06001b;
        
        public static final int chkDelete=0x7f06002b;
        
        public static final int edtAddress=0x7f060033;
        
        public static final int edtBloodType=0x7f060032;
        
        public static final int edtChComment=0x7f060017;
        
        public static final int edtChDate=0x7f060015;
        
        public static final int edtChHdl=0x7f060013;
        
        public static final int edtChLdl=0x7f060012;
        
        public static final int edtChTime=0x7f060016;
        
        public static final int edtChTotal=0x7f060011;
        
        public static final int edtChTrig=0x7f060014;
        
        public static final int edtComment=0x7f060024;
        
        public static final int edtDOB=0x7f060031;
        
        public static final int edtFName=0x7f06002f;
        
        public static final int edtInterval=0x7f060027;
        
        public static final int edtLName=0x7f060030;
        
        public static final int edtNotes=0x7f060034;
        
        public static final int edtSearch=0x7f060021;
        
        public static final int imgAbout=0x7f06000e;
        
        public static final int imgAlarm=0x7f06002d;
        
        public static final int imgArrw=0x7f060042;
        
        public static final int imgExit=0x7f06003c;
        
        public static final int imgIcon=0x7f060003;
        
        public static final int imgInfo=0x7f06003e;
        
        public static final int imgLogoApp=0x7f060006;
        
        public static final int imgMenu=0x7f06000d;
        
        public static final int imgPreview=0x7f060044;
        
        public static final int imgRem=0x7f06003d;
        
        public static final int imgSearchNav=0x7f06000b;
        
        public static final int imgSeparator2=0x7f060010;
        
        public static final int imgSeparator3=0x7f060018;
        
        public static final int imgSer=0x7f060022;
        
        public static final int listChReminder=0x7f060026;
        
        public static final int listChs=0x7f06001f;
        
        public static final int listFunctions=0x7f060035;
        
        public static final int listRecipes=0x7f060039;
        
        public static final int lytAbout=0x7f060005;
        
        public static final int lytBottons=0x7f06001a;
        
        public static final int lytContent=0x7f060000;
        
        public static final int lytDetail=0x7f060047;
        
        public static final int lytDetailScroll=0x7f06004a;
        
        public static final int lytItem=0x7f060043;
        
        public static final int lytNote=0x7f060037;
        
        public static final int lytSearch=0x7f06000a;
        
        public static final int lytSearchForm=0x7f06000c;
        
        public static final int lytTitleBar=0x7f060001;
        
        public static final int prgLoading=0x7f060036;
        
        public static final int sclAbout=0x7f060004;
        
        public static final int sclBottons=0x7f060019;
        
        public static final int sclDetail=0x7f060049;
        
        public static final int tmStart=0x7f060023;
        
        public static final int txtAbout=0x7f060008;
        
        public static final int txtAddress=0x7f06004e;
        
        public static final int txtAlert=0x7f060020;
        
        public static final int txtAppName=0x7f060007;
        
        public static final int txtBloodType=0x7f06004d;
        
        public static final int txtBpCat=0x7f060055;
        
        public static final int txtBpDesc=0x7f060052;
        
        public static final int txtBpMeas=0x7f060053;
        
        public static final int txtCat=0x7f060056;
        
        public static final int txtChList=0x7f060025;
        
        public static final int txtChs=0x7f060050;
        
        public static final int txtDateTime=0x7f06002a;
        
        public static final int txtDob=0x7f06004c;
        
        public static final int txtFunctionDesc=0x7f060046;
        
        public static final int txtFunctionName=0x7f060045;
        
        public static final int txtHdlLdl=0x7f06002c;
        
        public static final int txtIntDesc=0x7f060028;
        
        public static final int txtInterval=0x7f060040;
        
        public static final int txtMeasurement=0x7f060054;
        
        public static final int txtMedList=0x7f06001d;
        
        public static final int txtMedStart=0x7f06002e;
        
        public static final int txtName=0x7f06004b;
        
        public static final int txtNote=0x7f060038;
        
        public static final int txtNote1=0x7f06003a;
        
        public static final int txtNote2=0x7f06003b;
        
        public static final int txtNotes=0x7f06004f;
        
        public static final int txtRemComment=0x7f06003f;
        
        public static final int txtRemStart=0x7f060041;
        
        public static final int txtT=0x7f060048;
        
        public static final int txtTitleApp=0x7f060002;
        
        public static final int txtTitleBp=0x7f060051;
        
        public static final int txtTotal=0x7f060029;
    }
    public static final class layout {
        public static final int about_app=0x7f030000;
        public static final int ch=0x7f030001;
        public static final int ch_list=0x7f030002;
        public static final int ch_reminder=0x7f030003;
        public static final int ch_row=0x7f030004;
        public static final int general=0x7f030005;
        public static final int main_screen=0x7f030006;
        public static final int rem_row=0x7f030007;
        public static final int row=0x7f030008;
        public static final int splash_screen=0x7f030009;
        public static final int summary=0x7f03000a;
        public static final int tips=0x7f03000b;
    }
    public static final class raw {
        public static final int alert=0x7f070000;
    }
    public static final class string {

        
        public static final int address=0x7f050008;
        
        public static final int alert=0x7f05000d;
        
        public static final int alert_alg=0x7f05000f;
        
        public static final int alert_med=0x7f05000e;
        
        public static final int alert_rem=0x7f050013;
        
        public static final int app_name=0x7f050001;
        
        public static final int blood_type=0x7f05000b;
        
        public static final int dob=0x7f05000a;
        
        public static final int exit=0x7f050005;
        
        public static final int general=0x7f050009;
        
        public static final int hello=0x7f050000;
        
        public static final int notes=0x7f05000c;
        
        public static final int reminders=0x7f050006;
        
        public static final int search=0x7f050004;
        
        public static final int search_by=0x7f050003;
        
        public static final int search_comment=0x7f050011;
        
        public static final int search_date=0x7f050012;
        
        public static final int service_name=0x7f050002;
        
        public static final int summary=0x7f050007;
        
        public static final int summary_ch=0x7f050010;
    }
}
