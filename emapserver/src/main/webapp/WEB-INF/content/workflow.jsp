<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>新建任务</title>
</head>
<body>
<h3>新建任务</h3>
<table>
    <tr><td>流程</td><td id="workflowName"><s:property value="workflow.workInfo.workflowName"/></td></tr>
    <tr><td>业务</td><td id="businessName"><s:property value="workflow.businessInfo.businessName"/></td></tr>
    <tr><td>创建人</td><td id="currentUser"><s:property value="currentUser.username"/></td></tr>
    <tr><td>单位</td><td id="currentOrganName"><s:property value="currentOrganName"/></td></tr>
</table>
<form id="taskForm" onsubmit="return saveTask();">
    <input type="hidden" name="wdid" value="<s:property value="wdid"/>">
    <table>
        <tr><td>任务名称</td><td><input name="instanceName"></td></tr>
        <tr><td>期限(天)</td><td><input name="timeLimit" value="1"></td></tr>
        <tr><td>备注</td><td><textarea name="remark" rows="3" cols="40"></textarea></td></tr>
        <s:if test="jctbList != null">
            <tr><td>监测编号</td><td>
                <select name="jcbh" id="jcbh">
                    <s:iterator value="jctbList">
                        <option value="<s:property value="JCBH"/>"><s:property value="JCBH"/></option>
                    </s:iterator>
                </select>
            </td></tr>
        </s:if>
    </table>
    <button type="submit">保存</button>
    <span id="message"></span>
</form>
<script>
    function saveTask() {
        var form = document.getElementById('taskForm');
        var data = {};
        for (var i = 0; i < form.elements.length; i++) {
            var el = form.elements[i];
            if (el.name) data[el.name] = el.value;
        }
        var xhr = new XMLHttpRequest();
        xhr.open('POST', '${pageContext.request.contextPath}/workflow!saveTask.action');
        xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded;charset=UTF-8');
        xhr.onload = function () {
            document.getElementById('message').textContent = JSON.parse(xhr.responseText).msg;
        };
        xhr.send('data=' + encodeURIComponent(JSON.stringify(data)));
        return false;
    }
</script>
</body>
</html>
