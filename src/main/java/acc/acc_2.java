/*
 * Reads a profile of 20-column rows from a text file, then for each lag from 1 to LG computes the
 * 20 auto-covariances of each column and the 380 cross-covariances between distinct column pairs,
 * writing LG*400 values to the output file one per line. main checks the arguments, read_profile
 * fills one vector per row in a fixed column order, and main then centres each column on its mean
 * and fills a flat vector lag by lag.
 */
package acc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Vector;

/*
 * calculate ACC 
 *
 */

public class acc_2
{
	public static void main(String args[]) throws IOException
	{
		final String usage="usage:java -jar acc.jar acc LG PSSM_file　outname";

		Vector<Double> vec=new Vector<Double>();
		
		BigDecimal divisor=BigDecimal.ONE;
		MathContext mc=new MathContext(6);
		
		int LG;
		String fname,fnameout,seq = null;
		Vector<Vector<Double>> oneprofile=new Vector<Vector<Double>>();
		
		// Four arguments are required, though only args[1] to args[3] are read: LG, the profile
		// file and the output file.
		if(args.length!=4){
			System.out.println(usage);
			System.exit(0);
		}
		LG=Integer.valueOf(args[1]);
		if(LG<0){
			System.out.println("invalid value of LG "+LG);
			System.exit(0);
		}
		fname=args[2];
		fnameout=args[3];

		// ACC_value計算
		System.out.println("calculate ACC variables");
		int chind,seqlen,veclen;
		Vector<Double> cc,ave_local,ac;
		cc=new Vector<Double>();
		ave_local=new Vector<Double>();
		ave_local.setSize(20);
		ac=new Vector<Double>();
		ac.setSize(20);

		// 1つの配列をベクトルに
		if(!read_profile(fname,oneprofile,seq)){
            System.out.println("cannot read profile from "+fname);
            System.exit(0);
		}
				
		//LGのチェック
		seqlen=oneprofile.size();
		// Keeping LG below the row count keeps seqlen-lg at least 1, so the per-lag divisions
		// below never divide by zero.
		if(LG>=seqlen){
            System.out.println("too large value of LG(must be less than the length of the sequence)");
            System.exit(0);
		}
		
		//先に次元数を決めておく
		veclen=LG*400;
		vec.setSize(veclen);
		cc.setSize(380);
		
		// 各列の平均
		for(int k=0;k<20;k++)
			ave_local.setElementAt(0.0,k);
		
		for(int j=0;j<seqlen;j++)
			for(int k=0;k<20;k++)
				ave_local.setElementAt(ave_local.get(k)+oneprofile.get(j).get(k),k);
		
		for(int k=0;k<20;k++)
			ave_local.setElementAt(ave_local.get(k)/seqlen,k);
		
		//自己相関型
		for(int lg=1;lg<=LG;lg++){
			//自己共分散係数
			for(int k=0;k<20;k++){
				double ave=ave_local.get(k);
				double sum=0.0;
				for(int j=0;j<seqlen-lg;j++)
					sum+=(oneprofile.get(j).get(k)-ave)*(oneprofile.get(j+lg).get(k)-ave);
				sum/=(seqlen-lg);
				// Dividing by a divisor of one only rounds the value to six significant digits
				// through mc.
				BigDecimal b=new BigDecimal(String.valueOf(sum));
				ac.setElementAt(b.divide(divisor,mc).doubleValue(),k);
			}
			for(int k=0;k<20;k++)
				vec.setElementAt(ac.get(k),(lg-1)*400+k);
			
			//交差共分散係数
			for(int k1=0;k1<20;k1++){
				for(int k2=0;k2<20;k2++){
					if(k1==k2)continue;
					double sum=0.0;
					double ave1=ave_local.get(k1);
					double ave2=ave_local.get(k2);
					sum=0;
					for(int j=0;j<seqlen-lg;j++)
						sum+=(oneprofile.get(j).get(k1)-ave1)*(oneprofile.get(j+lg).get(k2)-ave2);
					sum/=(seqlen-lg);
					BigDecimal b=new BigDecimal(String.valueOf(sum));
				
					// Skipping the diagonal packs the off-diagonal pairs into 0..379: k1=0,k2=1
					// gives 0, k1=1,k2=0 gives 19, and k1=19,k2=18 gives 379.
					if(k1>k2)
						chind=k1*19+k2;
					else
						chind=k1*19+k2-1;
					cc.setElementAt(b.divide(divisor,mc).doubleValue(),chind);
				}
			}
			for(int k=0;k<380;k++)
				vec.setElementAt(cc.get(k),(lg-1)*400+k+20);
		}

			
		//出力
		try{
			BufferedWriter bw=new BufferedWriter(new FileWriter(fnameout));
			for (int j=0;j<veclen;j++) {
				bw.write(vec.get(j).toString());
				bw.newLine();
			}
			bw.close();

		}catch(IOException e){
				e.printStackTrace();
				System.out.println("cannot open file for out, file: ");
				System.exit(0);
		}
		System.out.println("OK!");
		return;
	}
	
	//PSSM用
	/*
	  	pssmファイルを読み込んで，profileに入れる．seqはおそらく不要．
	*/
	static public boolean read_profile(String fname,Vector<Vector<Double>> profile,String seq) throws IOException{
		// Field j of a row is stored at column psiblast2rank[j], so columns follow this order, not
		// the file's.
		final int psiblast2rank[]=new int[]{0,14,11,2,1,13,3,5,6,7,9,8,10,4,12,15,16,18,19,17};
		BufferedReader filein=new BufferedReader(new FileReader(fname));
		String line,str = null;
		int num;//配列の長さ
		Vector<Double> one_profile;
		seq=null;

		one_profile=new Vector<Double>();
		one_profile.setSize(20);
		profile.clear();
		// The first three lines are header lines and are skipped; rows are then read until an
		// empty line or the end of input.
		filein.readLine();
		filein.readLine();
		filein.readLine();
		num=0;
		int i = 0;
		while(filein.ready()){
			line=filein.readLine();
			if(line.isEmpty())break;
			// The first ten characters of each row are dropped, then the leading spaces, leaving
			// the numeric fields.
			line=line.substring(10);
			
			for(i=0;line.charAt(i)==' ';i++);
			line=line.substring(i);
			str=null;
			
			one_profile=new Vector<Double>();
			one_profile.setSize(20);
			// Takes the first 20 space-separated fields, each ending at a space, so any text after
			// them is ignored.
			for(int j=0;j<20;j++){
				for(i=0;i<line.length();i++){
					if(line.charAt(i)==' '){
						str=line.substring(0,i);
						for(;i<line.length()&&line.charAt(i)==' ';i++);
						line=line.substring(i);
						break;
					}
				}
				one_profile.setElementAt(Double.valueOf(str.trim()),psiblast2rank[j]);
			}

			profile.addElement(one_profile);
			num++;
		}
		filein.close();
		return true;
	}
}
