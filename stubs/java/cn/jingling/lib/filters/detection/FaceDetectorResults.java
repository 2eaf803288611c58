// Stand-in for the jingling photo library's FaceDetectorResults: the faces found in a picture.
// The stand-in detects no faces, so it holds nothing.
package cn.jingling.lib.filters.detection;

public class FaceDetectorResults {
}
