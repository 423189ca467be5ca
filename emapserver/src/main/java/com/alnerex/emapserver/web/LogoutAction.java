/*
 * Logs the user out of CAS by redirecting the browser to the CAS logout address, passing this
 * application's base URL as the service to return to; both URLs are read from the Spring beans
 * that configure CAS login.
 */
package com.alnerex.emapserver.web;

import com.alnerex.emapserver.core.web.BaseAction;
import com.alnerex.emapserver.core.support.spring.ApplicationContextHelper;

import org.apache.struts2.ServletActionContext;
import org.springframework.security.ui.cas.CasProcessingFilterEntryPoint;
import org.springframework.security.ui.cas.ServiceProperties;

public class LogoutAction extends BaseAction
{

    @Override
    public String execute() throws Exception
    {

        CasProcessingFilterEntryPoint casEntryPoint = (CasProcessingFilterEntryPoint) ApplicationContextHelper
                .getBean("casProcessingFilterEntryPoint");
        ServiceProperties so = (ServiceProperties) ApplicationContextHelper
                .getBean("serviceProperties");

        String service = so.getService().toString();
        String emapServiceUrl = service
            .substring(0, service.indexOf("/casCheck.action"));

        //CAS登出地址由登录地址推出
        String logoutUrl = casEntryPoint.getLoginUrl().replace("/login","/logout");
        ServletActionContext.getResponse().sendRedirect(
                (logoutUrl + "?service=" + emapServiceUrl));

        // Null means Struts renders no result, leaving the redirect as the whole response.
        return null;

    }

}
