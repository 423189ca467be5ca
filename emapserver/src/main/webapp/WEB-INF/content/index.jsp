<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>国土资源一张图</title>
</head>
<body>
<h3>国土资源一张图</h3>
<p>当前用户：<span id="user"><s:property value="user.username"/></span></p>
<p>主题：<span id="theme"><s:property value="theme"/></span></p>
</body>
</html>
