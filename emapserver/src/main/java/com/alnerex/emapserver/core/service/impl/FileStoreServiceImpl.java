/*
 * Stores uploaded files on disk under location/<id>/<name> and keeps one FILESTORE row for each
 * file. save inserts the row first, writes the file under the row's id, then updates the row with
 * its relative path. getFile, getThumb and delete resolve that path against location, and delete
 * removes the whole <id> directory. Thumbnails are scaled copies kept in a thumb folder inside
 * that directory.
 */
package com.alnerex.emapserver.core.service.impl;

import com.alnerex.emapserver.core.service.FileStoreService;
import com.alnerex.emapserver.dao.FileStoreDao;
import com.alnerex.emapserver.entity.FileStore;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 文件存储：上传的文件保存在文件存储目录(filestore.location)下的 <文件id>/<原文件名>，
 * 记录保存在表FILESTORE中，parentId为所属目录id
 */
@Service
public class FileStoreServiceImpl implements FileStoreService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Longest side of a thumbnail in pixels; smaller images are never enlarged.
     */
    private static final int THUMB_SIZE = 100;
    /**
     * Subfolder inside the file's <id> directory, so a delete also removes the thumbnails.
     */
    private static final String THUMB_DIR = "thumb";

    @Autowired
    private FileStoreDao fileStoreDao;

    /**
     * Root directory for every relative path stored in the records.
     */
    @Value("${filestore.location}")
    private String location;

    /**
     * Passes a null fileId, so every saved file keeps whatever id its record holds after the
     * insert.
     */
    public boolean save(HttpServletRequest request, String savePath) throws Exception {
        return save(request, savePath, null);
    }

    /**
     * 解析上传请求流(ExtentMultiPartRequest未读取)，fileId给定时作为第一个文件的id
     */
    public boolean save(HttpServletRequest request, String savePath, String fileId) throws Exception {
        // UTF-8 header decoding keeps non-ASCII file names intact.
        ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
        upload.setHeaderEncoding("UTF-8");
        List<FileItem> items = upload.parseRequest(request);
        for (FileItem item : items) {
            // Skips plain form fields and file inputs left empty; getName also drops client
            // directories, e.g. "C:\docs\a.jpg" becomes "a.jpg".
            if (item.isFormField() || FilenameUtils.getName(item.getName()).length() == 0) {
                continue;
            }
            FileStore fileStore = new FileStore();
            // A given fileId applies only to the first saved file; clearing it stops later files
            // from reusing it.
            fileStore.setId(fileId);
            fileId = null;
            fileStore.setParentId(savePath);
            fileStore.setFileName(FilenameUtils.getName(item.getName()));
            // The insert comes before the path is built, so the path uses the id the record holds
            // after the insert.
            fileStoreDao.insert(fileStore);

            // For example, id "42" and name "a.jpg" give the path "42/a.jpg" under location.
            fileStore.setPath(fileStore.getId() + "/" + fileStore.getFileName());
            File file = new File(location, fileStore.getPath());
            file.getParentFile().mkdirs();
            // If writing fails here, the exception propagates and the record keeps a null path,
            // which getFile then reports as not found.
            item.write(file);
            fileStoreDao.update(fileStore);
            logger.info("保存文件【{}】", file.getAbsolutePath());
        }
        return true;
    }

    /**
     * Returns false when no record exists; otherwise it removes the file's whole <id> directory,
     * thumbnails included, then deletes the row.
     */
    public boolean delete(String fileId) throws Exception {
        FileStore fileStore = fileStoreDao.find(fileId);
        if (fileStore == null) {
            return false;
        }
        // A record without a path has nothing on disk, so only its row is deleted.
        if (fileStore.getPath() != null) {
            FileUtils.deleteQuietly(new File(location, fileStore.getPath()).getParentFile());
        }
        fileStoreDao.delete(fileId);
        return true;
    }

    /**
     * Ids of the records whose parentId equals path; if there are none, the array is empty.
     */
    public String[] getFileIds(String path) throws Exception {
        List<FileStore> files = fileStoreDao.getFileByParentId(path);
        String[] ids = new String[files.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = files.get(i).getId();
        }
        return ids;
    }

    public String[] getFileNames(String path) throws Exception {
        List<FileStore> files = fileStoreDao.getFileByParentId(path);
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getFileName();
        }
        return names;
    }

    /**
     * Throws when the record or its path is missing; it does not check that the file exists on
     * disk.
     */
    public File getFile(String fileId) throws Exception {
        FileStore fileStore = fileStoreDao.find(fileId);
        if (fileStore == null || fileStore.getPath() == null) {
            throw new Exception("文件不存在【" + fileId + "】");
        }
        return new File(location, fileStore.getPath());
    }

    /**
     * 图片的缩略图(最长边100px)，保存在文件目录的thumb下
     */
    public File getThumb(String fileId) throws Exception {
        File file = getFile(fileId);
        File thumb = new File(new File(file.getParentFile(), THUMB_DIR), file.getName());
        // ImageIO returns null for content it cannot decode, which becomes the "not an image"
        // error.
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new Exception("不是图片文件【" + file.getName() + "】");
        }
        // Example: a 400x200 image gives scale min(1, 100/400) = 0.25; a 50x30 image keeps scale
        // 1.
        double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
        // The floor of 1 stops very thin images from reaching zero size, e.g. 1000x3 at 0.1 gives
        // height round(0.3) = 0, which becomes 1.
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));

        // The extension chooses the output format; with no matching writer, such as when there is
        // no extension, PNG is used.
        String format = FilenameUtils.getExtension(file.getName()).toLowerCase();
        if (!ImageIO.getImageWritersBySuffix(format).hasNext()) {
            format = "png";
        }
        // PNG and GIF get an alpha channel to keep transparency; other formats get plain RGB.
        boolean alpha = format.equals("png") || format.equals("gif");
        BufferedImage scaled = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();

        // The thumbnail is rebuilt and written on every call.
        thumb.getParentFile().mkdirs();
        ImageIO.write(scaled, format, thumb);
        return thumb;
    }

    /**
     * 文件存储目录下的新文件(上级目录不存在时创建)
     */
    public File getNewFile(String filePath) throws Exception {
        // Only the parent directories are created; the file itself is left for the caller to
        // write.
        File file = new File(location, filePath);
        file.getParentFile().mkdirs();
        return file;
    }
}
