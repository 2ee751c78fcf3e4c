/*
 * Compares two images on a background thread and marks the regions whose edges appear in one image
 * but not in the other. compare converts both images to gray on the caller's thread and then
 * starts the thread. run brings them to a common size, smooths them, extracts Sobel edges,
 * thresholds them and subtracts each edge map from the other. It then merges the differences with
 * growing morphological kernels, measures the share of changed pixels and draws red outlines.
 * Results are read through the getters once the done() hook is called at the end of run.
 */
package un.nattrs.t1.client.rules;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.operator.MedianFilterDescriptor;
import javax.swing.JLabel;

import so.i18n.IntlObj;

public class R_ImageComparator extends Thread {


  // maximum and minimum thresholds of the automatic threshold operation.
  public static final int THRESH_LOW_INDUCE = 70;
  /**
   * With 70 and 170, thresholdImage sets gray levels up to 70 to 0 and levels from 170 to 255 to
   * 255, and leaves 71 to 169 unchanged.
   */
  public static final int THRESH_HIGH_INDUCE = 170;
  
  /**
   * Equal low and high bounds make the result binary: 100 and below become 0, and everything above
   * 100 becomes 255.
   */
  public static final int THRESH_LOW_RES = 100;
  public static final int THRESH_HIGH_RES = 100;

  //number of dilatation/erode operations.	
  public static final int NB_ITER = 7;

  
  // original images
  private BufferedImage img_A;
  /**
   * Both are overwritten at each stage in run, so after run they hold the thresholded edge maps
   * rather than the input.
   */
  private BufferedImage img_B;
  // image after processing (containing only moving objects)
  private BufferedImage img_A_res;
  /**
   * img_A_res holds edges found in A but not in B, and img_B_res holds the reverse, as 0/255 masks
   * after the thresholding steps.
   */
  private BufferedImage img_B_res;
  
  // copy of the original images - used for the image comparisron render.
  private BufferedImage img_A_outlined;
  /**
   * Set in run to the resized gray images before filtering, then replaced by red-outlined RGB
   * copies; after an abort they keep the gray images.
   */
  private BufferedImage img_B_outlined;
  
  
  // ratio of differing pixels between the images.
  private double p = 0;

  
  // Label used to show the progression of the comparison step by step.
  private JLabel inProgress;
  
  
  /**
   * The label gets a localized message before each stage, set from the worker thread inside run.
   */
  public R_ImageComparator(JLabel inProgress)
  {
	  super();
	  this.inProgress=inProgress;
	  
  }

  
  /**
   * Performs comparison between 2 images. The given images are converted to
   * gray scale and the processing thread is started.
   *
   * @see           #run
   *
   * @param image_A  First image to compare.
   * @param image_B  Second image to compare.
   */
  public void compare(Image image_A, Image image_B)
  {		
		
	// Create gray scale images
	inProgress.setText(lng("Converting color images in grey images..."));
	
	  // getWidth(null) and getHeight(null) must already be known, so the images need to be fully
	  // loaded; a width of -1 makes the BufferedImage constructor throw.
	  img_A = convertInGray(image_A);
	  img_B = convertInGray(image_B);
	  
	  // Thread.start throws IllegalThreadStateException on a second call, so each comparison needs
	  // a new instance.
	  start();
  }


  /**
   * Processes the images (resized gray scale).
   *
   * @see                  #resize
   * @see                  #applyMedianFilter
   * @see                  #applyGradientFilter
   * @see                  #thresholdImage
   * @see                  #dyadicOperation
   * @see                  #morphologicalFilter
   * @see                  #drawOutlineRectangle

   */
  public void run()
  {
	int width, height;
	int interp_value;
	  
	// Both images are scaled to the smaller width and the smaller height, each axis separately, so
	// the aspect ratio can change. For 640x480 and 800x400 the target is 640x400, so A is scaled
	// by 1.0 and 0.833 and B by 0.8 and 1.0.
	if ((img_A.getWidth() != img_B.getWidth()) || (img_A.getHeight() != img_B.getHeight())) {	  
		
		//Resizing images - Interpolation (Bilinear)
		inProgress.setText(lng("Resizing images: Bilinear interpolation..."));
	    width = Math.min(img_A.getWidth(), img_B.getWidth());
	    height = Math.min(img_A.getHeight(), img_B.getHeight());
	    // interpolation (interp_value=0 -> NearestNeighbor; interp_value=1 -> Bilinear)
	    interp_value = Interpolation.INTERP_BILINEAR;
	    img_A = this.resize(img_A, (float)width/(float)img_A.getWidth(), (float)height/(float)img_A.getHeight(), interp_value);
	    img_B = this.resize(img_B, (float)width/(float)img_B.getWidth(), (float)height/(float)img_B.getHeight(), interp_value);
	}
	
	// Create images for render
	img_A_outlined = img_A;
    // The outline copies are taken after resizing but before filtering, so the red outlines are
    // drawn over the gray images at the common size.
    img_B_outlined = img_B;
	
	//Reducing image noise - Applying median mask
	inProgress.setText(lng("Reducing image noise: Applying median mask separable square..."));
	// The median pass removes isolated noise pixels before the gradient stage, which would
	// otherwise turn them into edges.
	img_A = applyMedianFilter(img_A);
	img_B = applyMedianFilter(img_B);
		
	//Edge detection - Gradient filter
	inProgress.setText(lng("Detecting edges: Using Sobel gradient filter..."));
	img_A = applyGradientFilter(img_A);
	img_B = applyGradientFilter(img_B);
	
	//Reducing induce noise - Thresholding
	inProgress.setText(lng("Reducing induce noise: Thresholding images...")); 
	// Weak edge strengths become 0 and strong ones 255, while mid-range values between 70 and 170
	// are kept.
	img_A = this.thresholdImage(img_A, THRESH_LOW_INDUCE, THRESH_HIGH_INDUCE);
    img_B = this.thresholdImage(img_B, THRESH_LOW_INDUCE, THRESH_HIGH_INDUCE);

	
	//Perform differences between images (execept background)	
	inProgress.setText(lng("Performing differences between images: Dyadic substract operation..."));
	// Subtraction runs both ways because byte results are clamped at 0: A minus B keeps edges
	// found only in A, and B minus A keeps edges found only in B.
	img_A_res = dyadicOperation(img_A, img_B, "subtract");
    img_B_res = dyadicOperation(img_B, img_A, "subtract");

	
	//Thresholding
	inProgress.setText(lng("Reducing image noise: Thresholding images..."));
	// A threshold at 100 turns each difference into a 0/255 mask.
	img_A_res = this.thresholdImage(img_A_res, THRESH_LOW_RES, THRESH_HIGH_RES);
    img_B_res = this.thresholdImage(img_B_res, THRESH_LOW_RES, THRESH_HIGH_RES);

	
	//Morphological filtering (dilate + erode)
	for(int i=1; i <= NB_ITER && !isInterrupted(); i++)
	{
		// Each pass dilates with a (2+2i) square of ones, then erodes with one a pixel larger,
		// merging nearby difference pixels into blobs. For i=1 that is 4x4 then 5x5, and for i=7
		// it is 16x16 then 17x17. The interrupt flag is checked before each pass.
		inProgress.setText(lng("Morphological filtering: Dilatation step")+" "+Integer.toString(i)); 
	    img_A_res = morphologicalFilter(img_A_res, "dilate", 2+2*i, 2+2*i);
		img_B_res = morphologicalFilter(img_B_res, "dilate", 2+2*i, 2+2*i);
		
		inProgress.setText(lng("Morphological filtering: Erosion step")+" "+Integer.toString(i)); 
		img_A_res = morphologicalFilter(img_A_res, "erode", 2+2*i+1, 2+2*i+1);
		img_B_res = morphologicalFilter(img_B_res, "erode", 2+2*i+1, 2+2*i+1);
	}
	// Aborted: the remaining steps are skipped and done() is called at once.
	if (isInterrupted()) {
		// On abort p keeps its prior value, which is 0 on a fresh instance, and the outlined
		// images stay the resized gray ones.
		done();
		return;
	}
		
	//Thresholding
	inProgress.setText(lng("Thresholding images..."));
	// Makes the masks binary again (30 and below become 0, above 30 becomes 255), so imagesTest
	// and drawOutlineRectangle can test for exactly 255.
	img_A_res = this.thresholdImage(img_A_res, 30, 30);
    img_B_res = this.thresholdImage(img_B_res, 30, 30);    

		
	//Testing similarity between images
	inProgress.setText(lng("Calculating probabilities..."));
	p = imagesTest(img_A_res, img_B_res);
	
	inProgress.setText(lng("Outlining detected object (entry)..."));
	// Each outlined image is marked with both the A-only and the B-only regions.
	img_A_outlined = drawOutlineRectangle(img_A_outlined, img_A_res, img_B_res);
	inProgress.setText(lng("Outlining detected object (exit)..."));
	img_B_outlined = drawOutlineRectangle(img_B_outlined, img_A_res, img_B_res);			
	
    // done() runs on this worker thread, not on the thread that called compare.
    done();
  }

  
  public BufferedImage getimageCompared_A()
  {
    return img_A_outlined;
  }
  
  public BufferedImage getimageCompared_B()
  {
    return img_B_outlined;
  }
  
  /**
   * Meaningful only once done() has been called; before that it returns 0 on a fresh instance.
   */
  public double getProbability()
  {
    return p;
  }  

  
  /**
   * Hook called as the last step of run, including after an abort; a subclass overrides it to
   * collect the results.
   */
  public void done()
  {
	  // override me!
  }

  
  /**
   * Only sets the interrupt flag, and run tests it only around the morphological loop, so the
   * earlier stages always finish.
   */
  public synchronized void abort()
  {
    interrupt();
  }

  
  /**
   * Draws the image into a new RGB buffer of the same size; like convertInGray it needs the image
   * dimensions to be known.
   */
  public BufferedImage imageInit(Image img)
  {
    BufferedImage img_res = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
    img_res.getGraphics().drawImage(img, 0, 0, null);
    return img_res;
  }

  
  public BufferedImage convertInGray(Image img)
  {	 
    // Drawing into a TYPE_BYTE_GRAY buffer lets Java2D do the color-to-gray conversion, which
    // gives a single band.
    BufferedImage img_gray = new BufferedImage(img.getWidth(null),  img.getHeight(null),   BufferedImage.TYPE_BYTE_GRAY);
    
    img_gray.getGraphics().drawImage(img, 0, 0, null);
    return img_gray;
  }

  
  /**
   * Scales by xscale and yscale with no translation through the JAI scale operation, falling back
   * to nearest neighbour when no interpolation instance is returned.
   */
  public BufferedImage resize(BufferedImage img, float xscale, float yscale, int interp_value)
  {
    Interpolation interp = Interpolation.getInstance(interp_value);

    ParameterBlock pb   = new ParameterBlock();
    
    pb.addSource(img);

    pb.add(xscale); // x scale factor
    pb.add(yscale); // y scale factor
    pb.add(0.0F);   // x translate
    pb.add(0.0F);   // y translate

    if(interp==null)
      interp = Interpolation.getInstance(Interpolation.INTERP_NEAREST);
    pb.add(interp); // interpolation method
    
    return JAI.create("scale", pb, null).getAsBufferedImage();
  }
  

   
  /**
   * Applies a 3-wide separable square median mask through the JAI medianfilter operation.
   */
  public BufferedImage applyMedianFilter(BufferedImage img)
  {
    ParameterBlock pb   = new ParameterBlock();
    
    pb.addSource(img);

    pb.add(MedianFilterDescriptor.MEDIAN_MASK_SQUARE_SEPARABLE);
    pb.add(3);
    return JAI.create("medianfilter", pb, null).getAsBufferedImage();
    
       
  }

  
  /**
   * The two 3x3 kernels give horizontal and vertical derivatives, and JAI gradientmagnitude
   * combines them per pixel as the square root of the sum of their squares.
   */
  public BufferedImage applyGradientFilter(BufferedImage img)
  {
    
    // Sobel horizontal mask
    float[] sobel_h_data = {(float)1.0, (float)0.0, (float)-1.0,
                            (float)2.0, (float)0.0, (float)-2.0,
                            (float)1.0, (float)0.0, (float)-1.0};
    // Sobel vertical mask
    float[] sobel_v_data = {(float)-1.0, (float)-2.0, (float)-1.0,
                            (float)0.0,  (float)0.0,  (float)0.0,
                            (float)1.0,  (float)2.0,  (float)1.0};

    KernelJAI kernel_H = new KernelJAI(3, 3, sobel_h_data);
    KernelJAI kernel_V = new KernelJAI(3, 3, sobel_v_data);

    ParameterBlock paramBlock = new ParameterBlock();

    paramBlock.addSource(img);
    paramBlock.add(kernel_H);
    paramBlock.add(kernel_V);

    // gradientmagnitude with Sobel mask calculations
    PlanarImage op = JAI.create("gradientmagnitude",paramBlock,null);			
    
    return op.getAsBufferedImage();
  } 

  
  /**
   * Makes two JAI threshold passes, each of which sets pixels inside [low, high] to a constant for
   * every band. The first sets [0, lower] to 0 and the second sets [higher, 255] to 255, keeping
   * values strictly between. With 70 and 170, 50 becomes 0, 120 stays 120 and 200 becomes 255.
   */
  public BufferedImage thresholdImage(BufferedImage img, int lower_threshold, int higher_threshold)
  {
    ParameterBlock pb   = new ParameterBlock();
    
    int nbBands = img.getRaster().getNumBands();
    double[] low = new double[nbBands]; 
    double[] high = new double[nbBands];
    double[] map = new double[nbBands];
        
    pb.addSource(img);
    
    for (int i = 0; i < nbBands; i++)
    {
      low[i]  = 0;
      high[i] = lower_threshold;
      map[i]  = 0;
    }

    pb.add(low);
    pb.add(high);
    pb.add(map);
    
    // lower thresholding
    BufferedImage img_temp = JAI.create("threshold", pb, null).getAsBufferedImage();

    // Clears the block so the second pass has only the intermediate image as its source and the
    // refilled arrays as its parameters.
    pb.removeParameters();
    pb.removeSources();

    pb.addSource(img_temp);

    for (int i = 0; i < nbBands; i++)
    {
      low[i]  = higher_threshold;
      high[i] = 255;
      map[i]  = 255;
    }

    pb.add(low);
    pb.add(high);
    pb.add(map);
  
    // higher thresholding
    return JAI.create("threshold", pb, null).getAsBufferedImage();
  }
  
  
  /**
   * Runs a two-source JAI operation by name with img1 as the first source; for subtract the result
   * is img1 minus img2.
   */
  public BufferedImage dyadicOperation(BufferedImage img1, BufferedImage img2, String operation)
  {
    ParameterBlock pb   = new ParameterBlock();
    
    pb.addSource(img1);
    pb.addSource(img2);
    
    return JAI.create(operation, pb, null).getAsBufferedImage();
    
       
  }  

  
  /**
   * Builds an all-ones structuring element of elt_line by elt_col values and runs the named JAI
   * operation with it; run uses it with dilate and erode.
   */
  public BufferedImage morphologicalFilter(BufferedImage img, String operation, int elt_line, int elt_col)
  {
    ParameterBlock pb   = new ParameterBlock();
    
    pb.addSource(img);   
    
    float[] element = new float[elt_line * elt_col];
      
    for(int i=0; i<elt_line*elt_col; i++)
    {
      element[i]=(float)1.0;
    }
      
    KernelJAI kernel_morph = new KernelJAI(elt_line, elt_col, element);
    pb.add(kernel_morph);
    
    return JAI.create(operation, pb, null).getAsBufferedImage();
    
       
  }  

  
  /**
   * Dilating each mask by 8x8 and subtracting the mask leaves a band around the edge of each blob.
   * Every pixel where either band is 255 is painted red on an RGB copy of img.
   */
  public BufferedImage drawOutlineRectangle(BufferedImage img, BufferedImage img_res_entry, BufferedImage img_res_exit)
  {
	  
	BufferedImage img_temp;
	
    img_temp =  morphologicalFilter(img_res_entry, "dilate", 8, 8);
    img_res_entry = dyadicOperation(img_temp, img_res_entry, "subtract");
    
    img_temp =  morphologicalFilter(img_res_exit, "dilate", 8, 8);
    img_res_exit = dyadicOperation(img_temp, img_res_exit, "subtract");
    
    WritableRaster rast_img_entry = img_res_entry.getRaster();
    WritableRaster rast_img_exit  = img_res_exit.getRaster();
    
    // The output size comes from the entry mask, which run derives from the resized images, so it
    // matches img.
    BufferedImage outline = new BufferedImage(img_res_entry.getWidth(),  img_res_entry.getHeight(),  BufferedImage.TYPE_INT_RGB);
    outline.getGraphics().drawImage(img, 0, 0, null);
    
    Graphics g = outline.getGraphics();
    g.setColor(Color.RED);

    for(int i=0; i < img_res_entry.getWidth(); i++)
    { 	
      for(int j=0; j < img_res_entry.getHeight(); j++)
      { 	
    	  // Only the first band is tested, since the masks hold 0 or 255 after the last
    	  // thresholding.
    	  if((rast_img_entry.getPixel(i, j, (float[])null)[0] == 255) || (rast_img_exit.getPixel(i, j, (float[])null)[0] == 255))
    		  g.drawLine(i, j, i, j);	  
      }  
    } 

    return outline;
  }
  

  /**
   * Counts pixels equal to 255 in both masks and divides by twice the pixel count of img1, so both
   * masks must be the same size. For two 100x100 masks with 500 and 300 white pixels, the result
   * is 800 / 20000 = 0.04.
   */
  public double imagesTest(BufferedImage img1, BufferedImage img2)
  {
    double result = 0;
    float [] pixel = new float[img1.getRaster().getNumBands()];
    
    Raster rast_img1 = img1.getData();
    Raster rast_img2 = img2.getData();
      
    for(int i=0; i < rast_img1.getWidth(); i++)    
      for(int j=0; j < rast_img1.getHeight(); j++)
      {            
          pixel = rast_img1.getPixel(i, j, (float[])null);
          if (pixel[0] == 255)  result = result + 1;         
                
          pixel = rast_img2.getPixel(i, j, (float[])null); 
          if (pixel[0] == 255)  result = result + 1;
      }
      
      result = result / (2*rast_img1.getWidth()*rast_img1.getHeight());      
      return result;    
  }
  
  
	
	/**
	 * Looks up the localized text for the given key in the un.nattrs message set.
	 */
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.nattrs", property);
	}  
  
}
