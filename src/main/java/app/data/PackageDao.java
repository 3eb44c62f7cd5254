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
	void update(String localFileName, String cdnUrl, String oldKey, String origin, String title);
	void updateStatus(String id, int status);
	
	DownloadedProject2 findByKey(String key);
	LiveData<DownloadedProject2> observeByKey(String key);
	
	List<DownloadedProject2> findAllByKey(String key);
	
	List<DownloadedProject2> getPending();
	
	List<DownloadedProject2> listAllEntries();
	
	/**
	 * size is a boxed Long, so a null can be passed.
	 */
	void insert(String id, String cdnUrl, String localFileName, Long size);
	
	void save(DownloadedProject2 project);
}
