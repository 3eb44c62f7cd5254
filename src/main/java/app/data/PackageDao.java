package app.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.DownloadedProject2;

public interface PackageDao {
	LiveData<List<DownloadedProject2>> observeAll();
	
	List<DownloadedProject2> getAll();
	
	void delete(String id);
	/**
	 * The new key comes first and the old key second.
	 */
	void rename(String newkey, String oldkey);
	void updatePath(String id, String newPath);
	void update(String id, String url, String title, String image, String imageSource);
	void updateStatus(String id, int status);
	
	DownloadedProject2 findByKey(String key);
	LiveData<DownloadedProject2> observeByKey(String key);
	
	List<DownloadedProject2> findAllByKey(String key);
	
	List<DownloadedProject2> getPending();
	
	List<DownloadedProject2> listAllEntries();
	
	/**
	 * fileSize is a boxed Long, so a null can be passed.
	 */
	void insert(String id, String filename, String checksum, Long fileSize);
	
	void save(DownloadedProject2 project);
}
