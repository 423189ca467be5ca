<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>变更调查表</title>
</head>
<body>
<h3>变更调查表</h3>
<form id="recordForm" onsubmit="return saveRecord();">
    <table>
        <tr><td>流程编号</td><td><input name="proid" value="<s:property value="record.proid"/>" readonly></td></tr>
        <tr><td>监测编号</td><td><input name="jcbh" value="<s:property value="record.jcbh"/>"></td></tr>
        <tr><td>监测面积</td><td><input name="jcmj" value="<s:property value="record.jcmj"/>"></td></tr>
        <tr><td>图斑类型</td><td><input name="tblx" value="<s:property value="record.tblx"/>"></td></tr>
        <tr><td>符合规划面积</td><td><input name="fhghmj" value="<s:property value="record.fhghmj"/>"></td></tr>
        <tr><td>不符合规划面积</td><td><input name="bfhghmj" value="<s:property value="record.bfhghmj"/>"></td></tr>
        <tr><td>农用地面积</td><td><input name="nydmj" value="<s:property value="record.nydmj"/>"></td></tr>
        <tr><td>耕地面积</td><td><input name="gdmj" value="<s:property value="record.gdmj"/>"></td></tr>
        <tr><td>未利用地面积</td><td><input name="wlydmj" value="<s:property value="record.wlydmj"/>"></td></tr>
        <tr><td>建设用地面积</td><td><input name="jsydmj" value="<s:property value="record.jsydmj"/>"></td></tr>
        <tr><td>地类图斑坐落</td><td><textarea name="dltbzl" rows="3" cols="40"><s:property value="record.dltbzl"/></textarea></td></tr>
    </table>
    <button type="submit">保存</button>
    <span id="message"></span>
</form>
<script>
    function saveRecord() {
        var form = document.getElementById('recordForm');
        var record = {};
        for (var i = 0; i < form.elements.length; i++) {
            var el = form.elements[i];
            if (el.name) record[el.name] = el.value;
        }
        var xhr = new XMLHttpRequest();
        xhr.open('POST', '${pageContext.request.contextPath}/workflow!saveForm.action');
        xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded;charset=UTF-8');
        xhr.onload = function () {
            document.getElementById('message').textContent = JSON.parse(xhr.responseText).msg;
        };
        xhr.send('record=' + encodeURIComponent(JSON.stringify(record)));
        return false;
    }
</script>
</body>
</html>
