<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>操作统计</title>
</head>
<body>
<h3>操作统计</h3>
<p>统计开始日期：<span id="startDate"><s:property value="startDate.year"/>-<s:property value="startDate.month"/>-<s:property value="startDate.day"/></span></p>

<h4>按用户统计</h4>
<table id="summary" border="1">
    <tr><th>用户</th><th>次数</th></tr>
    <s:iterator value="summary">
        <tr><td><s:property value="name"/></td><td><s:property value="count"/></td></tr>
    </s:iterator>
</table>

<h4>按日期统计</h4>
<table id="stock" border="1">
    <tr><th>年</th><th>月</th><th>日</th><th>次数</th></tr>
    <s:iterator value="stock">
        <tr>
            <td><s:property value="year"/></td>
            <td><s:property value="month"/></td>
            <td><s:property value="day"/></td>
            <td><s:property value="count"/></td>
        </tr>
    </s:iterator>
</table>
</body>
</html>
