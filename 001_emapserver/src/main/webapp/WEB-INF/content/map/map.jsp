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
<p>字典：<span id="dictId"><s:property value="dictId"/></span></p>
<ul>
    <li><a href="<s:url value="/map/map!config.action"/>">地图配置</a></li>
    <li><a href="<s:url value="/map/map!services.action"/>">地图服务</a></li>
    <li><a href="<s:url value="/map/map!regionCodeList.action"/>">行政区</a></li>
</ul>
</body>
</html>
