<html><head><title>Terms</title></head><body><b>Terms of use</b><br/>Play fair.</body></html>
