<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title><s:property value="layerAlias"/>台账</title>
</head>
<body>
<h3><span id="layerAlias"><s:property value="layerAlias"/></span>台账</h3>
<p>类型：<span id="type"><s:property value="type"/></span></p>
</body>
</html>
