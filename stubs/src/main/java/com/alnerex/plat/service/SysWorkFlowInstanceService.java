/*
 * Stand-in for the maker's platform library (com.alnerex.plat.service.SysWorkFlowInstanceService):
 * a workflow instance's process description as XPDL-style XML (no namespace), built from the
 * instance's workflow definition (com.alnerex.plat.PlatformData).
 */
package com.alnerex.plat.service;

import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.PfWorkFlowInstanceVo;

public class SysWorkFlowInstanceService {

    /**
     * &lt;Package&gt;&lt;WorkflowProcesses&gt;&lt;WorkflowProcess&gt;&lt;Activities&gt;&lt;Activity Id="activity
     * definition id"&gt;&lt;Description&gt;..; null for an unknown instance.
     */
    public String getWorkflowInstanceXml(String wiid) {
        PlatformData data = PlatformData.get();
        PfWorkFlowInstanceVo instance = data.getInstance(wiid);
        if (instance == null) {
            return null;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<Package><WorkflowProcesses><WorkflowProcess><Activities>\n");
        for (String definitionId : data.getActivityDefinitionIds(instance.getWorkflowDefinitionId())) {
            xml.append("<Activity Id=\"").append(escape(definitionId)).append("\"><Description>")
                    .append(escape(data.getActivityDefinition(definitionId)[1])).append("</Description></Activity>\n");
        }
        xml.append("</Activities></WorkflowProcess></WorkflowProcesses></Package>\n");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
