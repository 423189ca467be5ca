<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>地图</title>
</head>
<body>
<h3>地图</h3>
<p>主题：<span id="theme"><s:property value="theme"/></span></p>
</body>
</html>
