package app.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import entity.PackageSourceProject;

public interface PackageDao {
	LiveData<List<PackageSourceProject>> observeAll();
	
	List<PackageSourceProject> getAll();
	
	void delete(String id);
	/**
	 * The id comes first and the image file name second.
	 */
	void updateImageFilename(String id, String filename);
	void updatePackageSourceUrl(String id, String packageSourceUrl);
	void update(String id, String url, String title, String image, String imageSource);
	void updateResolution(String id, int resolution);
	
	PackageSourceProject findByKey(String key);
	LiveData<PackageSourceProject> observeByKey(String key);
	
	List<PackageSourceProject> findAllBySourceUrl(String packageSourceUrl);
	
	List<PackageSourceProject> getPending();
	
	List<PackageSourceProject> getWithLocalImage();
	
	/**
	 * fileSize is a boxed Long, so a null can be passed.
	 */
	void updateFileStats(String id, String filename, String checksum, Long fileSize);
	
	void save(PackageSourceProject project);
}
