<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>地图配置</title>
</head>
<body>
<h3>地图配置</h3>
<textarea id="content" rows="30" cols="120"></textarea>
<p><button id="save" type="button">保存</button> <span id="status"></span></p>
<script>
    var base = '${pageContext.request.contextPath}/config/config';
    var content = document.getElementById('content');
    var msg = document.getElementById('status');

    var load = new XMLHttpRequest();
    load.open('GET', base + '!configurations.action');
    load.onload = function () {
        content.value = load.responseText;
    };
    load.send();

    document.getElementById('save').onclick = function () {
        var save = new XMLHttpRequest();
        save.open('POST', base + '!saveConfig.action');
        save.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded;charset=UTF-8');
        save.onload = function () {
            msg.textContent = save.status === 200 ? '已保存' : '保存失败';
        };
        save.send('content=' + encodeURIComponent(content.value));
    };
</script>
</body>
</html>
