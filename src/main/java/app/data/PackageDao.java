package app.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.PackageSourceProject;

public interface PackageDao {
	LiveData<List<PackageSourceProject>> observeAll();
	
	List<PackageSourceProject> getAll();
	
	void delete(String id);
	/**
	 * The new key comes first and the old key second.
	 */
	void rename(String newkey, String oldkey);
	void updatePath(String id, String newPath);
	void update(String localFileName, String cdnUrl, String oldKey, String origin, String title);
	void updateStatus(String id, int status);
	
	PackageSourceProject findByKey(String key);
	LiveData<PackageSourceProject> observeByKey(String key);
	
	List<PackageSourceProject> findAllByKey(String key);
	
	List<PackageSourceProject> getPending();
	
	List<PackageSourceProject> listAllEntries();
	
	/**
	 * size is a boxed Long, so a null can be passed.
	 */
	void insert(String id, String cdnUrl, String localFileName, Long size);
	
	void save(PackageSourceProject project);
}
