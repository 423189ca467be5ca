/*
 * Tests the file action end to end. Uploads are built as raw multipart POST bodies. Listing,
 * naming, fetching, thumbnailing, deleting and coordinate download are then checked through the
 * action's answers and through the files in the temporary store.
 */
package com.alnerex.emapserver.web;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnerex.emapserver.EmapServerTestCase;

public class FileActionTest extends EmapServerTestCase {

    /**
     * Separates the parts of the hand-built body, and must match the boundary named in the
     * Content-Type header.
     */
    private static final String BOUNDARY = "----u67boundary";

    /**
     * Returns the raw response bytes rather than text, because files and images are compared here.
     */
    private byte[] bytes(String uri, String id) throws Exception {
        call(uri, "id", id);
        return response.getContentAsByteArray();
    }

    /** Uploads the files (name, content pairs) into folder as one multipart POST. */
    private JSONObject upload(String folder, String fileName, Object... files) throws Exception {
        // newRequest clears the last request and sets called to false. The call below therefore
        // keeps this request and the method, type and body set on it.
        newRequest();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < files.length; i += 2) {
            // Each pair becomes one part named after its index, which steps by two, so two files
            // give parts file0 and file2.
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\"" + files[i]
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            body.write((byte[]) files[i + 1]);
            body.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary carries two trailing hyphens, which mark the last part.
        body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        request.setMethod("POST");
        request.setContentType("multipart/form-data; boundary=" + BOUNDARY);
        request.setContent(body.toByteArray());
        // fileName is sent only when one is given; otherwise just the folder id goes with the
        // upload.
        return JSON.parseObject(fileName == null ? call("/file!upload.action", "id", folder)
                : call("/file!upload.action", "id", folder, "fileName", fileName));
    }

    private String ids(String folder) throws Exception {
        return json("/file!fileIds.action", "id", folder).getJSONArray("data").toString();
    }

    public void testUploadStoresFilesUnderFolderAndLists() throws Exception {
        JSONObject answer = upload("folder-up", "file-up-1", "乙.txt", "bee".getBytes("UTF-8"), "a.txt", "ay".getBytes("UTF-8"));
        assertEquals("上传成功", answer.getString("msg"));
        assertEquals("[\"a.txt\",\"乙.txt\"]", json("/file!fileNames.action", "id", "folder-up").getJSONArray("data").toString());
        String ids = ids("folder-up");
        // Only the last id is fixed by the upload; the other is generated, so only its quoting is
        // checked.
        assertTrue(ids, ids.startsWith("[\"") && ids.endsWith("\",\"file-up-1\"]"));
        assertEquals("乙.txt", json("/file!fileName.action", "id", "file-up-1").getString("data"));
        assertEquals("bee", new String(bytes("/file!file.action", "file-up-1"), "UTF-8"));
        // The stored copy sits in the store under a folder named by the file id, with its uploaded
        // name.
        assertEquals("bee", new String(org.apache.commons.io.FileUtils.readFileToByteArray(
                new File(HOME, "files/file-up-1/乙.txt")), "UTF-8"));
        // An unknown folder lists as an empty array rather than an error.
        assertEquals("[]", ids("folder-none"));
    }

    public void testUploadThatIsNotMultipartAnswersError() throws Exception {
        String msg = json("/file!upload.action", "id", "folder-bad").getString("msg");
        // The prefix and closing bracket make 8 characters, so a length above 8 proves a cause was
        // put inside the brackets.
        assertTrue(msg, msg.startsWith("上传文件异常【") && msg.endsWith("】") && msg.length() > 8);
        assertEquals("[]", ids("folder-bad"));
        assertTrue(json("/file!fileName.action", "id", "no-such-file").getString("msg").startsWith("获取文件名称异常【"));
    }

    public void testThumbIsScaledImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", png);
        upload("folder-img", "file-img", "p.png", png.toByteArray());
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(bytes("/file!thumb.action", "file-img")));
        // A 300 by 150 image comes back at 100 by 50, one third in each direction, while the file
        // itself keeps its width of 300.
        assertEquals(100, thumb.getWidth());
        assertEquals(50, thumb.getHeight());
        assertEquals(300, ImageIO.read(new ByteArrayInputStream(bytes("/file!file.action", "file-img"))).getWidth());
        // For a missing id the thumb call answers JSON whose message names that id.
        assertTrue(json("/file!thumb.action", "id", "no-such-file").getString("msg").contains("no-such-file"));
    }

    public void testDeleteRemovesRecordAndFile() throws Exception {
        upload("folder-del", "file-del", "d.txt", "x".getBytes("UTF-8"));
        assertTrue(new File(HOME, "files/file-del/d.txt").exists());
        assertEquals("删除成功！", json("/file!delete.action", "id", "file-del").getString("msg"));
        assertEquals("[]", ids("folder-del"));
        assertFalse(new File(HOME, "files/file-del/d.txt").exists());
    }

    public void testDownloadCoordinates() throws Exception {
        // The coordinate string comes back unchanged as an attachment, with a URL-encoded UTF-8
        // file name.
        call("/file!download.action", "param", "118.70 32.00,118.71 32.01");
        assertEquals("attachment;filename=" + URLEncoder.encode("坐标串.txt", "UTF-8"), response.getHeader("Content-Disposition"));
        assertEquals("118.70 32.00,118.71 32.01", response.getContentAsString());
    }
}
