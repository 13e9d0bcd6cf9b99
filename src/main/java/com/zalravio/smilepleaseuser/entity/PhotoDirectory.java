/*
 * Groups photos under one directory record that has an id, name, cover path and date added. Photos
 * are kept only when their path passes FileUtils.fileIsExists, which both setPhotos and addPhoto
 * check, so the list holds only the files found at that moment. Equality and hashing depend on id
 * and name alone. getPhotoPaths turns the held Photo list into a list of path strings in the same
 * order.
 */
package com.zalravio.smilepleaseuser.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.zalravio.smilepleaseuser.entity.Photo;
import com.zalravio.smilepleaseuser.utils.FileUtils;

public class PhotoDirectory {

  private String id;
  private String coverPath;
  private String name;
  private long dateAdded;

  private List<Photo> photos = new ArrayList<>();

  /**
   * Two different instances are equal only when both ids are non-empty and equal and the names
   * match. If either id is null or empty the result is false, so such a directory equals nothing
   * but itself.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PhotoDirectory)) return false;

    PhotoDirectory directory = (PhotoDirectory) o;

    boolean hasId = !TextUtils.isEmpty(id);
    boolean otherHasId = !TextUtils.isEmpty(directory.id);

    if(hasId && otherHasId) {
      if(!TextUtils.equals(id, directory.id)) {
        return false;
      }
      return TextUtils.equals(name, directory.name);
    }

    return false;
  }

  /**
   * Combines the same id and name that equals compares. An empty id falls back to the name's hash,
   * and an empty id and name together give 0. Example: id "1" with an empty name gives
   * "1".hashCode(), which is 49.
   */
  @Override
  public int hashCode() {
    int result = 0;
    if(TextUtils.isEmpty(id)) {
      if(TextUtils.isEmpty(name)) {
        return result;
      }
      return name.hashCode();
    }
    result = id.hashCode();
    if(!TextUtils.isEmpty(name)) {
      result = 31 * result + name.hashCode();
    }
    return result;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCoverPath() {
    return coverPath;
  }

  public void setCoverPath(String coverPath) {
    this.coverPath = coverPath;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getDateAdded() {
    return dateAdded;
  }

  public void setDateAdded(long dateAdded) {
    this.dateAdded = dateAdded;
  }

  public List<Photo> getPhotos() {
    return photos;
  }

  public void setPhotos(List<Photo> photos) {
    if(photos != null) {
      // j is the index of the next photo to check; it only advances when a photo is kept
      int j = 0;
      // num is the starting size and stays fixed while items are removed. Each removal shifts the
      // next photo into slot j, so that slot is read again. Example: for [missing, ok], the first
      // pass removes index 0, and the second keeps ok at index 0, ending with j = 1.
      for (int i = 0, num = photos.size(); i < num; i++) {
        Photo photo = photos.get(j);
        if (photo == null || !FileUtils.fileIsExists(photo.getPath())) {
          photos.remove(j);
        } else {
          j++;
        }
      }
      // The removals above filter the caller's list in place, and that same list is then stored. A
      // null argument leaves the current list unchanged.
      this.photos = photos;
    }
  }

  public List<String> getPhotoPaths() {
    // Paths come out in photo order, and the list is sized up front to the photo count.
    List<String> paths = new ArrayList<>(photos.size());
    for(Photo photo : photos) {
      paths.add(photo.getPath());
    }
    return paths;
  }

  /**
   * A path that fails the existence check is skipped without notice, following the same rule as
   * setPhotos.
   */
  public void addPhoto(int id, String path) {
    if(FileUtils.fileIsExists(path)) {
      photos.add(new Photo(id, path));
    }
  }

}
