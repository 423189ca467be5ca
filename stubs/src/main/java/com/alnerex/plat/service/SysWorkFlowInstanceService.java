/*
 * Stand-in for the maker's platform library (com.alnerex.plat.service.SysWorkFlowInstanceService):
 * a workflow instance's process description as XPDL-style XML (no namespace), built from the
 * instance's workflow definition (com.alnerex.plat.PlatformData).
 */
package com.alnerex.plat.service;

import com.alnerex.plat.PlatformData;
import com.alnerex.plat.vo.PfWorkFlowDefineVo;
import com.alnerex.plat.vo.PfWorkFlowInstanceVo;

public class SysWorkFlowInstanceService {

    /**
     * &lt;Package&gt;&lt;WorkflowProcesses&gt;&lt;WorkflowProcess&gt;&lt;Activities&gt;&lt;Activity Id="activity
     * definition id" Name=".."&gt;&lt;Description&gt;..; null for an unknown instance.
     */
    public String getWorkflowInstanceXml(String wiid) {
        PlatformData data = PlatformData.get();
        PfWorkFlowInstanceVo instance = data.getInstance(wiid);
        if (instance == null) {
            return null;
        }
        PfWorkFlowDefineVo workflow = data.getWorkflow(instance.getWorkflowDefinitionId());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<Package Id=\"").append(escape(instance.getWorkflowIntanceId()))
                .append("\" Name=\"").append(escape(instance.getWorkflowIntanceName())).append("\">\n");
        xml.append("  <WorkflowProcesses>\n");
        xml.append("    <WorkflowProcess Id=\"").append(escape(workflow.getWorkflowDefinitionId()))
                .append("\" Name=\"").append(escape(workflow.getWorkflowName())).append("\">\n");
        xml.append("      <Activities>\n");
        for (String definitionId : data.getActivityDefinitionIds(workflow.getWorkflowDefinitionId())) {
            String[] definition = data.getActivityDefinition(definitionId);
            xml.append("        <Activity Id=\"").append(escape(definitionId)).append("\" Name=\"")
                    .append(escape(definition == null ? null : definition[0])).append("\">")
                    .append("<Description>").append(escape(definition == null ? null : definition[1]))
                    .append("</Description></Activity>\n");
        }
        xml.append("      </Activities>\n    </WorkflowProcess>\n  </WorkflowProcesses>\n</Package>\n");
        return xml.toString();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
