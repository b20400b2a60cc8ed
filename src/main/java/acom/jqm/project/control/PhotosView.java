package acom.jqm.project.control;

/**
 * Holds one static, argument-free photo helper, pickLocalImg.
 */
public class PhotosView {

	/**
	 * 选择本地图片，当前为空实现
	 */
	public static void pickLocalImg(){
		
	}
}
