/*
 * Holds the address strings the app's network calls use. Every API endpoint appends a method name
 * to BaseUrl, whose host comes from the lms.api system property or a default. getToken instead
 * appends /token to the host, and a few fields are absolute portal or file links. Fields are set
 * by initializers at construction in declaration order, so BaseUrl must stay above the fields
 * built from it.
 */
package com.zalbevo.android.lms.Activities;

import android.app.Activity;

public class Urls extends BaseActivity {
    String BaseUrl = System.getProperty("lms.api", "https://lms-api.example") + "/API/Compliance/";
    String getToken = System.getProperty("lms.api", "https://lms-api.example") + "/token";

    String getLeaveType = BaseUrl + "GetleaveTypes";


    String logoutReq = BaseUrl + "Logout";

    String GetDepartmentDetails = BaseUrl + "GetDepartmentDetails";

    String getApplyRequest = BaseUrl + "ApplyLeave";

    String ApplyCompOffLeave = BaseUrl + "ApplyCompOffLeave";

    String getCancelLeave = BaseUrl + "CancelLeaveByUser";

    String ApproveRejectLeaves = BaseUrl + "ApproveRejectLeaves";

    String GetDashboardCalenderCount = BaseUrl + "GetDashboardCalenderCount";

    String getHolidayList = BaseUrl + "GetHolidayGrpMapping";

    String getLeaveStatus = BaseUrl + "GetLeaveStatus";

    public String GetLeaveStatusByUser = BaseUrl + "GetLeaveStatusByUser";

    public String GetCalcBal = BaseUrl + "GetCalculatedLeaveBalanceByUser";

    public String GetEmpLeaveRequest = BaseUrl + "GetEmpLeaveRequest";

    public String GetEmpLeaveRequest1 = BaseUrl + "GetEmpLeaveRequest1";

    String GetleaveBalance = BaseUrl + "GetleaveBalance";

    String GetDashboardRequests = BaseUrl + "GetDashboardRequests";

    String GetLeaveBalanceByUser = BaseUrl + "GetleaveBalanceByUser";

    String GetUserDetail = BaseUrl + "GetUserDetails";

    String registerPushId = BaseUrl + "RegisterPushId";

    String getTeamBalance = BaseUrl + "GetEmployeesLeaveBalance";

    String cancelRequest = BaseUrl + "ApproveRejectCancelrequest";

    /**
     * Ends with an empty url parameter, so a document address is concatenated after it.
     */
    String googleDocUrl = "https://docs.google.com/gview?embedded=true&url=";

    String get_pdf_url_test = "https://lms-files.example/content/hr/6a98fce8-ec87-444f-8428-d7706e965f5f.pdf";

    String getPayRollLink = "https://lms-portal.example/pay.aspx?cid=";

    String getLeavePolicyPDF = "https://lms-portal.example";

    String GetLeavePolicyUrl = BaseUrl + "GetLeavePolicyUrl";

    String forgotPassLink = "https://lms-portal.example/PasswordRecovery2.aspx";

    /**
     * The activity argument is ignored; all values come from the field initializers.
     */
    public Urls(Activity activity) {
    }

}
